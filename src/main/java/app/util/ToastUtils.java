/*
 * Shows short toasts from anywhere using the application context kept by init. init must run
 * before any show call, because appContext stays null until then. showToast and showToastRes only
 * forward to show.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(CharSequence text) {
        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Toast.makeText(appContext, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }
}
