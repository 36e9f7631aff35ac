package app.util;

import android.net.Uri;
import android.text.TextUtils;

import com.sysazo.tv.R;
import com.sysazo.tv.app.App;

import java.util.Arrays;
import java.util.List;

public class UrlUtils {

    public static final int HIS_TYPE_NORMAL = 0;
    public static final int HIS_TYPE_PRIVATE = 1;

    /**
     * The stream hosts that route lines serve (RouteManager maps these).
     */
    private static final List<String> STREAM_HOSTS = Arrays.asList("cdn.stream.example", "vod.stream.example", "vod2.stream.example");

    /**
     * The text for a status the back end refuses with.
     */
    public static String getErrorMessage(int status) {
        switch (status) {
            case 10001:
                return ResourceUtils.getString(R.string.error_code_invalid);
            case 10002:
                return ResourceUtils.getString(R.string.error_code_expired);
            case 10005:
                return ResourceUtils.getString(R.string.error_session_invalid);
            default:
                return ResourceUtils.getFormattedString(R.string.error_status, status);
        }
    }

    /**
     * host[:port] of a URL; "" when it has none.
     */
    public static String toHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null) {
            return "";
        }
        return uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
    }

    /**
     * A line is known by its speed link's host, the same key toHost gives.
     */
    public static String getId(String url) {
        return toHost(url);
    }

    /**
     * Play history is kept apart for the private mode.
     */
    public static int getHisType() {
        return App.isPrivateMode() ? HIS_TYPE_PRIVATE : HIS_TYPE_NORMAL;
    }

    public static int defaultHisType() {
        return getHisType();
    }

    /**
     * Whether the URL is on a host that route lines serve, so switching line applies to it.
     */
    public static boolean isStreamUrl(String url) {
        return STREAM_HOSTS.contains(toHost(url));
    }

    public static boolean isSwitchable(String url) {
        return isStreamUrl(url);
    }
}
