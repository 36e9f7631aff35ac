package app.util;

import java.util.Locale;

public class TimeUtils {

    /**
     * "HH:mm:ss" of a time in milliseconds (whole seconds; a negative time counts as zero), the
     * form the cast library's TimeUtils.parseTime reads back.
     */
    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
