/*
 * Input to SpeedTester: the standard speed and the lines to test. The standard speed is the bound
 * between medium and high grades, and the level at which later lines are skipped. Each LineInfo
 * carries a URL, a name and a priority. SpeedTester tests lines of low priority before all the
 * others, keeping their list order.
 */
package app.speed;

import java.util.List;

public class SpeedSettings {
    private int standardValue;//standard speed
    private List<LineInfo> lineInfoList;

    public SpeedSettings(int standardValue, List<LineInfo> lineList) {
        this.standardValue = standardValue;
        // The list is stored as passed, so it is read when SpeedTester is constructed.
        this.lineInfoList = lineList;
    }

    public int getStandardValue() {
        return standardValue;
    }

    public List<LineInfo> getLineInfoList() {
        return lineInfoList;
    }

    public static class LineInfo {
        private String url;
        private String name;
        /**
         * The two-argument constructor keeps this default; any other value puts the line in
         * SpeedTester's second group, which DownloadTask always grades medium.
         */
        private int priority = SpeedConstants.Priority.low;

        public LineInfo(String url, String name) {
            this.url = url;
            this.name = name;
        }

        public LineInfo(String url, String name, int priority) {
            this.url = url;
            this.name = name;
            this.priority = priority;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        @Override
        public String toString() {
            return "LineInfo{" +
                    "url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    ", priority=" + priority +
                    '}';
        }
    }
}
