/**
 * Holds one playlist channel: its group title, name and stream URL, each set on its own.
 * outLineStr joins name and URL with a comma, printing "null" for an unset field; only the group
 * title can be read back.
 */
public class TvModel {
    private String groupTitle;
    private String tvName;
    private String tvUrl;

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    public void setTvUrl(String tvUrl) {
        this.tvUrl = tvUrl;
    }

    // One channel line of the output: "name,url" and its line break.
    public String outLineStr() {
        return tvName + "," + tvUrl + "\n";
    }

    @Override
    public String toString() {
        return "TvModel{groupTitle='" + groupTitle + "', tvName='" + tvName + "', tvUrl='" + tvUrl + "'}";
    }
}
