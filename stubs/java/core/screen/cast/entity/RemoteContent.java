/* Stand-in for the screen-cast library: a small working replacement written from this app's calls. */
package core.screen.cast.entity;

import core.screen.cast.util.TimeUtils;

/** A network video to cast: title, url, and duration and resume position as "HH:mm:ss" texts. */
public class RemoteContent {

    private String title;
    private String duration;
    private final String url;
    private String progress;

    public RemoteContent(String title, String duration, String url, String progress) {
        this.title = title;
        this.duration = duration;
        this.url = url;
        this.progress = progress;
    }

    /**
     * Puts the texts in the form the control screen reads: a title never null, the duration as
     * "HH:mm:ss" or "" when unknown, the progress as "HH:mm:ss" ("00:00:00" when unknown).
     */
    public void prepare() {
        if (title == null) {
            title = "";
        }
        long total = millis(duration);
        duration = total > 0 ? TimeUtils.formatTime(total) : "";
        progress = TimeUtils.formatTime(millis(progress));
    }

    private static long millis(String time) {
        try {
            return TimeUtils.parseTime(time);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    public String getProgress() {
        return progress;
    }
}
