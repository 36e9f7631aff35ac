/*
 * Keeps the application context given to init and answers package, version and language questions
 * from it. init must run before getPackageName or getVersionName, which read that context.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Locale;

public class AppInfo {

    private static Context appContext;

    public static void init(Context context) {
        // The application context is kept rather than the caller's, so an activity passed in is
        // not held for the app's life.
        appContext = context.getApplicationContext();
    }

    public static String getPackageName() {
        return appContext.getPackageName();
    }

    public static String getVersionName() {
        try {
            return appContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getLanguageName() {
        // Only the language code, such as "en", with no country part.
        return Locale.getDefault().getLanguage();
    }

    /**
     * A context that is not an activity starts the intent in a new task.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
