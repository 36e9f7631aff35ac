package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.sysazo.tv.app.App;

public class ClipboardUtils {

    /**
     * The first item of the primary clip as text, or "" when the clipboard is empty.
     */
    public static String getText() {
        ClipboardManager manager = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager == null ? null : manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(App.getInstance());
        return text == null ? "" : text.toString().trim();
    }
}
