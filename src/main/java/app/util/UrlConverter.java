package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Applies the route map that RouteManager stores under KEY_ROUTE: each host named in the map is
 * replaced by its line's host.
 */
public class UrlConverter {

    public static String convert(String url) {
        String json = SpUtils.getDefault().getString("KEY_ROUTE");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(json)) {
            return url;
        }
        Map<String, String> routes = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
        String host = UrlUtils.toHost(url);
        String rep = routes.get(host);
        return rep == null ? url : url.replaceFirst(host, rep);
    }
}
