/*
 * Converts an M3U playlist into a grouped text list, reading FILE_DIR plus the base name plus
 * ".m3u" and writing the same path with ".txt". readFile scans the playlist, pairing each line
 * that contains group-title with the stream URL on the line after it. It then regroups the
 * channels by title in first-seen order and builds one header line per group followed by that
 * group's channels. writeFile takes the output name from the static baseName, not from readFile's
 * argument, so main must set that field first.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FixTv {
    public static String FILE_DIR = "E:\\Documents\\tv\\";
    public static final String GROUP_TITLE = "group-title";
    public static final String EXTINF = "#EXTINF";
    public static final String DEFAULT_STR = "Default";
    public static String baseName = null;

    /**
     * Any exception from reading or writing ends here and is only printed.
     */
    public static void main(String[] args) {
        try {
            // The base name is "list" unless an argument names another.
            baseName = "list";
            if (null != args) {
                if (args.length > 0) {
                    baseName = args[0];
                }
            }

            readFile(baseName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void readFile(String baseName) throws Exception {
        String fileName = FILE_DIR + baseName + ".m3u";
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
        int lineNum = 0;
        int entryLineNum = 0;
        LinkedHashMap<String, String> groupTitleMap = new LinkedHashMap<>();
        LinkedHashMap<String, String> eachTvMap = new LinkedHashMap<>();
        String groupTitle = null, tvName = null;
        String str = null;
        // Keys of both maps keep first-insertion order, and a repeated group-plus-name entry adds
        // no second channel.
        while ((str = bufferedReader.readLine()) != null) {
            lineNum++;
            if (str.contains(GROUP_TITLE)) {
                // Entry line: the group title is the quoted value, the channel name follows the comma
                entryLineNum = lineNum;
                int groupTitleIndex = str.indexOf(GROUP_TITLE);
                str = str.substring(groupTitleIndex);
                String[] commaParts = str.split(",");
                // If nothing follows a comma after group-title, index 1 is missing and the
                // exception ends the run.
                tvName = commaParts[1];
                // For group-title="News",CCTV1 the second quote is at 17, so tmpStr becomes
                // group-title="News, then group-title=News, and splitting on "=" gives News.
                int closingQuoteIndex = str.indexOf("\"", str.indexOf("\"") + 1);
                String tmpStr = str.substring(0, closingQuoteIndex);
                tmpStr = tmpStr.replaceAll("\"", "");
                String[] titleParts = tmpStr.split("=");
                groupTitle = titleParts[1];
                groupTitleMap.put(groupTitle, null);
                eachTvMap.put(groupTitle + "," + tvName, null);
            }

            // The stream URL is expected on the line right after the entry line
            if (lineNum == entryLineNum + 1 && str.contains("://")) {
                eachTvMap.put(groupTitle + "," + tvName, str);
            }
        }
        bufferedReader.close();

        ArrayList<TvModel> allTvModelList = new ArrayList<>();
        for (String key : eachTvMap.keySet()) {
            TvModel tvModel = new TvModel();
            // The composite key is split back on commas, so the group is the part before the first
            // comma and the name is the part before the next one.
            String[] keyParts = key.split(",");
            tvModel.setGroupTitle(keyParts[0]);
            tvModel.setTvName(keyParts[1]);
            tvModel.setTvUrl(eachTvMap.get(key));
            allTvModelList.add(tvModel);
        }

        LinkedHashMap<String, ArrayList<TvModel>> groupTvModelsMap = new LinkedHashMap<>();
        // The same list object is put again for each match, so each group ends up holding all its
        // channels in input order.
        for (String key : groupTitleMap.keySet()) {
            ArrayList<TvModel> tvModels = new ArrayList<>();
            for (int m = 0; m < allTvModelList.size(); m++) {
                TvModel tvModel = allTvModelList.get(m);
                if (key.equals(tvModel.getGroupTitle())) {
                    tvModels.add(tvModel);
                    groupTvModelsMap.put(key, tvModels);
                }
            }
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (String key : groupTvModelsMap.keySet()) {
            System.out.println(key);
            stringBuilder.append(key).append(",#genre#").append("\n");
            ArrayList<TvModel> tvModels = groupTvModelsMap.get(key);
            for (int j = 0; j < tvModels.size(); j++) {
                TvModel tvModel = tvModels.get(j);
                System.out.println(tvModel);
                stringBuilder.append(tvModel.outLineStr());
            }
        }

        writeFile(stringBuilder.toString());
    }

    public static void writeFile(String text) throws Exception {
        // If baseName was never set, string concatenation yields the file name null.txt.
        String fileName = FILE_DIR + baseName + ".txt";
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8);
        BufferedWriter fileWriter = new BufferedWriter(outputStreamWriter);
        fileWriter.write(text);
        fileWriter.close();
    }

}
