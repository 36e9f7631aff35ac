/* Stand-in for the screen-cast library: a small working replacement written from this app's calls. */
package core.screen.cast.util;

import android.util.Log;

import java.util.Locale;

/** Debug logging of the cast library through android.util.Log. */
public final class DebugLog {

    private static final String TAG = "ScreenCast";

    private DebugLog() { }

    public static void d(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(Locale.US, format, args));
    }
}
