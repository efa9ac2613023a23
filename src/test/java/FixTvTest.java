/*
 * Runs FixTv.main end to end: each test writes an .m3u playlist into a temporary folder, calls
 * main, and compares the .txt it produces. The static FixTv.FILE_DIR is pointed at that folder
 * before each test and restored after, because it is shared by all tests. With no argument the
 * expected file names are list.m3u and list.txt.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FixTvTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String savedDir;

    @Before
    public void pointAtFolder() {
        savedDir = FixTv.FILE_DIR;
        // The trailing separator lets a bare file name be joined on so the file lands inside the
        // temporary folder.
        FixTv.FILE_DIR = folder.getRoot().getPath() + File.separator;
    }

    @After
    public void putBack() {
        FixTv.FILE_DIR = savedDir;
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void convertsNamedPlaylistIntoGroups() throws Exception {
        // The quoted comma in tvg-name must not cut off the channel name, and the attributes come
        // in varying order.
        write("mine.m3u", "#EXTM3U x-tvg-url=\"http://epg.example/e.xml\"\n"
                + "#EXTINF:-1 tvg-name=\"A,B\" group-title=\"News\",CCTV1\n"
                + "http://tv.example/1\n"
                + "#EXTINF:-1 group-title=\"Sports\" tvg-logo=\"http://tv.example/espn.png\",ESPN\n"
                + "http://tv.example/2\n"
                + "#EXTINF:-1 group-title=\"News\",CCTV2\n"
                + "http://tv.example/3\n");

        FixTv.main(new String[]{"mine"});

        // Groups come out in first-seen order, each under a "#genre#" line; CCTV2 still joins News
        // though Sports came between.
        assertEquals("News,#genre#\n"
                + "CCTV1,http://tv.example/1\n"
                + "CCTV2,http://tv.example/3\n"
                + "Sports,#genre#\n"
                + "ESPN,http://tv.example/2\n", read("mine.txt"));
    }

    @Test
    public void takesUrlOnlyDirectlyAfterEntryAndMergesRepeats() throws Exception {
        write("list.m3u", "#EXTINF:-1 group-title=\"News\",Late\n"
                + "#EXTVLCOPT:x\n"
                + "http://tv.example/late\n"
                + "#EXTINF:-1 group-title=\"News\",Twice\n"
                + "http://tv.example/first\n"
                + "#EXTINF:-1 group-title=\"News\",Twice\n"
                + "http://tv.example/second\n");

        FixTv.main(new String[0]);

        // A non-URL line sits between Late and its URL, so Late's URL stays null; the repeated
        // Twice keeps a single line with the later URL.
        assertEquals("News,#genre#\n"
                + "Late,null\n"
                + "Twice,http://tv.example/second\n", read("list.txt"));
    }

    @Test
    public void missingPlaylistWritesNothing() {
        // With no playlist, main must return without an exception.
        FixTv.main(new String[0]);

        assertFalse(new File(folder.getRoot(), "list.txt").exists());
    }
}
