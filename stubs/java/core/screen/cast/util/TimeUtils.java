/* Stand-in for the screen-cast library: a small working replacement written from this app's calls. */
package core.screen.cast.util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** UPnP time texts ("H+:MM:SS[.fff]", also "MM:SS") to and from milliseconds. */
public final class TimeUtils {

    private static final Pattern TIME =
            Pattern.compile("(?:(\\d+):)?(\\d{1,2}):(\\d{1,2})(?:\\.(\\d{1,3})\\d*)?");

    private TimeUtils() { }

    /** Milliseconds of a time text; IllegalArgumentException when it is not one. */
    public static long parseTime(String time) {
        Matcher m = TIME.matcher(time == null ? "" : time.trim());
        if (!m.matches()) {
            throw new IllegalArgumentException("Not a time: " + time);
        }
        long hours = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
        long minutes = Long.parseLong(m.group(2));
        long seconds = Long.parseLong(m.group(3));
        if (minutes > 59 || seconds > 59) {
            throw new IllegalArgumentException("Not a time: " + time);
        }
        String fraction = m.group(4) == null ? "0" : (m.group(4) + "00").substring(0, 3);
        return ((hours * 60 + minutes) * 60 + seconds) * 1000 + Long.parseLong(fraction);
    }

    /** "HH:mm:ss" of a time in milliseconds (whole seconds, negative as zero). */
    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
