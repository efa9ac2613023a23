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
    public static String ahead = null;

    public static void main(String[] args) {
        try {
            // The base name is "list" unless an argument names another.
            ahead = "list";
            if (null != args) {
                if (args.length > 0) {
                    ahead = args[0];
                }
            }

            readFile(ahead);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void readFile(String ahead) throws Exception {
        String fileName = FILE_DIR + ahead + ".m3u";
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
        int i = 0;
        int targetNum = 0;
        LinkedHashMap<String, String> groupTitleMap = new LinkedHashMap<>();
        LinkedHashMap<String, String> eachTvMap = new LinkedHashMap<>();
        String groupTitle = null, tvName = null;
        String str = null;
        while ((str = bufferedReader.readLine()) != null) {
            i++;
            if (str.contains(GROUP_TITLE)) {
                // Entry line: the group title is the quoted value, the channel name follows the comma
                targetNum = i;
                int g = str.indexOf(GROUP_TITLE);
                // Cutting from "group-title" on keeps commas in earlier attributes out of the
                // split below.
                str = str.substring(g);
                String[] ary2 = str.split(",");
                tvName = ary2[1];
                // For `group-title="News",CCTV1` this leaves `group-title=News` after quote
                // removal, so the group is "News" and the name is "CCTV1".
                int indexQ = str.indexOf("\"", str.indexOf("\"") + 1);
                String tmpStr = str.substring(0, indexQ);
                tmpStr = tmpStr.replaceAll("\"", "");
                String[] ary = tmpStr.split("=");
                groupTitle = ary[1];
                groupTitleMap.put(groupTitle, null);
                // The key joins group and name with a comma and is split on it again later, so
                // neither may contain a comma. A repeated group and name share one entry.
                eachTvMap.put(groupTitle + "," + tvName, null);
            }

            // The stream URL is expected on the line right after the entry line
            if (i == targetNum + 1 && str.contains("://")) {
                // A URL counts only on the line directly after its entry line. Otherwise the entry
                // keeps a null URL.
                eachTvMap.put(groupTitle + "," + tvName, str);
            }
        }
        bufferedReader.close();

        ArrayList<TvModel> allTvModelList = new ArrayList<>();
        for (String key : eachTvMap.keySet()) {
            TvModel tvModel = new TvModel();
            String[] tmp = key.split(",");
            tvModel.setGroupTitle(tmp[0]);
            tvModel.setTvName(tmp[1]);
            tvModel.setTvUrl(eachTvMap.get(key));
            allTvModelList.add(tvModel);
        }

        // Groups keep first-seen order. Re-putting the same list for each match changes nothing.
        LinkedHashMap<String, ArrayList<TvModel>> newLink2 = new LinkedHashMap<>();
        for (String key : groupTitleMap.keySet()) {
            ArrayList<TvModel> tvModels = new ArrayList<>();
            for (int m = 0; m < allTvModelList.size(); m++) {
                TvModel tvModel = allTvModelList.get(m);
                if (key.equals(tvModel.getGroupTitle())) {
                    tvModels.add(tvModel);
                    newLink2.put(key, tvModels);
                }
            }
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (String key : newLink2.keySet()) {
            System.out.println(key);
            // Each group is written as a "name,#genre#" header line, followed by its channels.
            stringBuilder.append(key).append(",#genre#").append("\n");
            ArrayList<TvModel> tvModels = newLink2.get(key);
            for (int j = 0; j < tvModels.size(); j++) {
                TvModel tvModel = tvModels.get(j);
                System.out.println(tvModel);
                stringBuilder.append(tvModel.outLineStr());
            }
        }

        writeFile(stringBuilder.toString());
    }

    public static void writeFile(String text) throws Exception {
        // The output name comes from the static field, not from readFile's argument.
        String fileName = FILE_DIR + ahead + ".txt";
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8);
        BufferedWriter fileWriter = new BufferedWriter(outputStreamWriter);
        fileWriter.write(text);
        fileWriter.close();
    }

}
