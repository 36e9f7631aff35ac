/*
 * Holds the route list from a RouteBean, runs speed tests over it, and turns the chosen route into
 * a host-rewrite map saved as JSON in shared preferences under KEY_ROUTE. The mode is stored as an
 * int: 1 is auto (the default), 2 is manual and 3 is custom. loadRoutes must run before
 * startSpeedTest and before a manual choice, since it sets speedTester, lines and routeBean. Test
 * results arrive through resultCallback, which caches speed levels and, in auto mode, rewrites the
 * map from the first result. The lines list is always laid out as the auto placeholder, then the
 * server routes, then the custom placeholder, and the index getters rely on that order.
 */
package app.route;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.speed.ResultsCallback;
import app.speed.RouteResult;
import app.speed.SpeedConstants;
import app.speed.SpeedSettings;
import app.speed.SpeedTester;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.SpUtils;
import app.util.UrlUtils;

import com.google.gson.Gson;
import com.sysazo.tv.R;
import com.sysazo.tv.net.response.RouteBean;
import com.sysazo.tv.net.response.RouteInfo;
import com.sysazo.tv.net.response.RouteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * route management
 */
public class RouteManager {

    public interface RouteListener {

        void onResult(RouteResult result);
    }

    /**
     * Persisted mode: 1 for auto, 2 for manual, 3 for custom; readers default to 1 when the key is
     * absent.
     */
    private static final String KEY_ROUTE_MODE = "KEY_ROUTE_MODE";
    /**
     * JSON object mapping each matched host to its replacement, or an empty string when no
     * rewrites apply.
     */
    private static final String KEY_ROUTE = "KEY_ROUTE";
    private static final String KEY_ROUTE_CUSTOM_DOMAIN = "KEY_ROUTE_CUSTOM_DOMAIN";
    /**
     * Host id of the manually chosen route, cleared to an empty string when switching to auto.
     */
    private static final String KEY_MANUAL_ROUTE_DOMAIN = "KEY_MANUAL_ROUTE_DOMAIN";

    // speed management variables
    private RouteListener listener;

    /**
     * Becomes true only when the first test results arrive; icons and the auto label suffix wait
     * on it.
     */
    private boolean ready = false;
    private SpeedTester speedTester;
    /**
     * The first element of this set, by iteration order, is treated as the best route, so that
     * choice depends on the order of the set the tester returns.
     */
    private Set<RouteResult> results;
    /**
     * Maps a host to its speed level: seeded by recordMidLevels, then overwritten per host by
     * cacheLevels.
     */
    private Map<String, Integer> levels = new HashMap<>();
    private List<RouteLine> lines;
    private RouteBean routeBean;

    private ResultsCallback resultCallback = new ResultsCallback() {
        @Override
        public void onResults(Set<RouteResult> resultSet) {
            results = resultSet;
            ready = true;
            cacheLevels();
            applyRoute();
            printResults();

            if (listener != null) {
                listener.onResult(getFirstResult());
            }
        }
    };

    // singleton implementation
    private static volatile RouteManager instance;

    @NonNull
    public static RouteManager getInstance() {
        if (instance == null) {
            synchronized (RouteManager.class) {
                if (instance == null) {
                    instance = new RouteManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does not reset results or ready, so earlier test results stay in effect until a new test
     * reports, but the level map is rebuilt from scratch.
     */
    public void loadRoutes(RouteBean response) {
        routeBean = response;
        speedTester = new SpeedTester(buildTestParam(response), resultCallback);
        lines = buildLines(response);
        recordMidLevels(response);
    }

    /**
     * Builds one LineInfo per server route in server order, carrying its speed link, name and
     * grade, plus the response's standard_value.
     */
    private SpeedSettings buildTestParam(RouteBean response) {
        int standardValue = response.standard_value;
        List<RouteInfo> item = response.item;

        List<SpeedSettings.LineInfo> lineInfoList = new ArrayList<>();
        for (RouteInfo itemBean : item) {
            lineInfoList.add(new SpeedSettings.LineInfo(itemBean.speed_link, itemBean.line_name, itemBean.grade));
        }
        return new SpeedSettings(standardValue, lineInfoList);
    }

    /**
     * Replaces any earlier listener, so only the latest caller is told of the next results.
     */
    public void startSpeedTest(RouteListener testSpeedListener) {
        listener = testSpeedListener;
        speedTester.startNext();
    }


    public boolean isAutoMode() {
        return SpUtils.getDefault().getIntOrDefault(KEY_ROUTE_MODE, 1) == 1;
    }

    /**
     * Clearing the manual id makes getManualIndex return -1. Before any results exist, applyRoute
     * finds no route for an empty domain and writes an empty map.
     */
    public void useAutoRoute() {
        // update mode value
        SpUtils.getDefault().putInt(KEY_ROUTE_MODE, 1);
        SpUtils.getDefault().putString(KEY_MANUAL_ROUTE_DOMAIN, "");
        applyRoute();
    }

    public boolean isManualMode() {
        return SpUtils.getDefault().getIntOrDefault(KEY_ROUTE_MODE, 1) == 2;
    }

    /**
     * id is matched case-insensitively against each route's speed-link host; an unknown id or a
     * missing routeBean saves an empty map.
     */
    public void useManualRoute(String id) {
        // update mode value
        SpUtils.getDefault().putInt(KEY_ROUTE_MODE, 2);
        SpUtils.getDefault().putString(KEY_MANUAL_ROUTE_DOMAIN, id);

        List<RouteItem> itemList = findRouteItems(id);
        saveRouteMap(itemList);
    }

    public boolean isCustomMode() {
        return SpUtils.getDefault().getIntOrDefault(KEY_ROUTE_MODE, 1) == 3;
    }

    public void useCustomRoute(String domain) {
        // update mode value
        SpUtils.getDefault().putInt(KEY_ROUTE_MODE, 3);
        SpUtils.getDefault().putString(KEY_ROUTE_CUSTOM_DOMAIN, domain);
        applyCustomDomain(domain);
    }

    /**
     * Placeholders have a null id and never match, so a hit is always a server route; the id of
     * the second server route returns index 2.
     */
    public int getManualIndex() {
        String manualDomain = SpUtils.getDefault().getStringOrDefault(KEY_MANUAL_ROUTE_DOMAIN, "");
        if (TextUtils.isEmpty(manualDomain)) {
            return -1;
        }
        for (int i = 0; i < lines.size(); i++) {
            if (manualDomain.equalsIgnoreCase(lines.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Two placeholders with null ids, in the order auto then custom.
     */
    public List<RouteLine> buildDefaultLines() {
        RouteLine autoData = new RouteLine(ResourceUtils.getString(R.string.auto_str));
        RouteLine customData = new RouteLine(ResourceUtils.getString(R.string.custom_line_str));

        List<RouteLine> list = new ArrayList<>();
        list.add(autoData);
        list.add(customData);
        return list;
    }

    /**
     * Takes the custom placeholder off, appends the server routes, then puts it back at the end;
     * three routes give [auto, r1, r2, r3, custom].
     */
    private List<RouteLine> buildLines(RouteBean response) {
        List<RouteLine> defaultLines = buildDefaultLines();
        RouteLine customData = defaultLines.remove(defaultLines.size() - 1);

        List<RouteInfo> item = response.item;

        for (RouteInfo itemBean : item) {
            RouteLine data = new RouteLine(itemBean.grade,
                    itemBean.line_name,
                    UrlUtils.toHost(itemBean.speed_link));
            defaultLines.add(data);
        }

        defaultLines.add(customData);
        return defaultLines;
    }

    /**
     * High-priority routes start at medium level, which stays for any host the test results do not
     * cover.
     */
    private void recordMidLevels(RouteBean response) {
        levels.clear();

        List<RouteInfo> item = response.item;
        for (RouteInfo itemBean : item) {
            if (itemBean.grade == SpeedConstants.Priority.high) {
                String link = UrlUtils.toHost(itemBean.speed_link);
                levels.put(link, SpeedConstants.GradeLevel.medium);
            }
        }
    }

    /**
     * A lookup in getRouteIcon only hits when a result id equals the host string used as the key
     * here.
     */
    private void cacheLevels() {
        if (results == null) {
            return;
        }
        for (RouteResult result : results) {
            levels.put(result.getId(), result.getSpeedLevel());
        }
    }

    /**
     * Returns null until results have arrived, and for hosts whose level is unknown.
     */
    public Drawable getRouteIcon(String id) {
        if (!ready) {
            return null;
        }
        int level = findLevel(id);
        return getLevelIcon(level);
    }

    /**
     * find the speed level by route host
     *
     * @param id host from route url
     * @return speed level, 1-low, 2-mid, 3-high, -1 if unknown
     */
    private int findLevel(String id) {
        Integer level = levels.get(id);
        if (level != null) {
            return level;
        }
        return -1;
    }

    private Drawable getLevelIcon(int level) {
        // -1 and any value other than the three grade levels give no icon.
        switch (level) {
            case SpeedConstants.GradeLevel.low:
                return ResourceUtils.getDrawable(R.mipmap.ic_route_low);
            case SpeedConstants.GradeLevel.medium:
                return ResourceUtils.getDrawable(R.mipmap.ic_route_mid);
            case SpeedConstants.GradeLevel.high:
                return ResourceUtils.getDrawable(R.mipmap.ic_route_high);
        }
        return null;
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers affect the manager.
     */
    public List<RouteLine> getLines() {
        if (lines == null) {
            return new ArrayList<>();
        }
        return lines;
    }

    // copies of all lines except custom, the first one labelled with the auto route
    public List<RouteLine> getSelectableLines() {
        if (lines == null) {
            return new ArrayList<>();
        }
        List<RouteLine> list = new ArrayList<>();
        // Stopping at size - 1 drops the custom placeholder; with five lines this gives four
        // copies.
        for (int i = 0; i < lines.size() - 1; i++) {
            RouteLine data = lines.get(i);
            RouteLine newData = new RouteLine(data.getGrade(), data.getLineName(), data.getId(), data.getLevel());
            list.add(newData);
        }
        // Copies are renamed, so the auto entry in lines keeps its plain label; the list is never
        // empty because buildLines always includes the auto placeholder.
        list.get(0).setLineName(getAutoLabel());
        return list;
    }

    public boolean hasLines() {
        return getLines().size() > 0;
    }

    /**
     * An empty string matches no route host, so applyRoute then writes an empty map.
     */
    private String getFirstDomain() {
        RouteResult first = getFirstResult();
        if (first != null) {
            return first.getId();
        }
        return "";
    }

    public String getFirstLineName() {
        RouteResult first = getFirstResult();
        if (first != null) {
            return first.getLineName();
        }

        return "";
    }

    public String getCustomDomain() {
        return SpUtils.getDefault().getString(KEY_ROUTE_CUSTOM_DOMAIN);
    }

    /**
     * Gives an index into lines: 0 for auto, the last index for custom, and for manual the result
     * of getManualIndex, which can be -1.
     */
    public int getCurrentIndex() {
        if (lines == null || lines.size() <= 1) {
            return 0;
        }
        if (isAutoMode()) {
            return 0;
        }
        if (isCustomMode()) {
            return lines.size() - 1;
        }
        if (isManualMode()) {
            return getManualIndex();
        }

        return 0;
    }

    private RouteResult getFirstResult() {
        if (results != null && results.size() > 0) {
            return results.iterator().next();
        }
        return null;
    }

    /**
     * Returns the rewrite items of the first route whose speed-link host equals id, ignoring case;
     * if nothing matches, null.
     */
    private List<RouteItem> findRouteItems(String id) {
        if (routeBean == null) {
            return null;
        }

        List<RouteInfo> item = routeBean.item;
        for (RouteInfo itemBean : item) {
            if (id.equalsIgnoreCase(UrlUtils.toHost(itemBean.speed_link))) {
                return itemBean.item;
            }
        }
        return null;
    }

    /**
     * The first line name is added in parentheses only in auto mode once results are ready;
     * otherwise the plain label is returned.
     */
    public String getAutoLabel() {
        String autoStr = ResourceUtils.getString(R.string.auto_str);
        if (lines == null || lines.size() == 0 || !ready) {
            return autoStr;
        }
        if (isAutoMode()) {
            autoStr += "(" + getFirstLineName() + ")";
        }
        return autoStr;
    }

    /**
     * Unlike the auto label, this does not wait for results; it adds the stored custom domain
     * whenever custom mode is active.
     */
    public String getCustomLabel() {
        String customStr = ResourceUtils.getString(R.string.custom_line_str);
        if (lines == null || lines.size() == 0) {
            return customStr;
        }
        if (isCustomMode()) {
            customStr += "(" + getCustomDomain() + ")";
        }
        return customStr;
    }

    /**
     * Each reg maps to its rep, and a repeated reg keeps the last rep. A null or empty list writes
     * an empty string instead of a JSON object.
     */
    private void saveRouteMap(List<RouteItem> itemList) {
        if (itemList != null && itemList.size() != 0) {
            HashMap<String, String> routeMap = new HashMap<>();

            for (RouteItem item : itemList) {
                routeMap.put(item.reg, item.rep);
            }

            SpUtils.getDefault().putString(KEY_ROUTE, new Gson().toJson(routeMap));
            Logger.log("final route:" + new Gson().toJson(routeMap));
        } else {
            Logger.log("route item list is empty");
            SpUtils.getDefault().putString(KEY_ROUTE, "");
        }
    }

    public void applyCustomDomain(String domain) {
        List<RouteItem> itemList = new ArrayList<>();
        itemList.add(new RouteItem("cdn.stream.example", buildRouteHost(domain, 1977)));
        itemList.add(new RouteItem("vod.stream.example", buildRouteHost(domain, 1978)));
        itemList.add(new RouteItem("vod2.stream.example", buildRouteHost(domain, 1979)));

        saveRouteMap(itemList);
    }

    private String buildRouteHost(String ip, int port) {
        return ip.trim() + ":" + port;
    }

    /**
     * Stops testing and drops the singleton, so the next getInstance call builds a manager with
     * empty state.
     */
    public void release() {
        if (speedTester != null) {
            speedTester.stop();
        }
        instance = null;
    }


    //-----------
    //---private methods
    //-----------

    /**
     * update routes
     */
    private void applyRoute() {
        // Only auto mode follows test results; maps saved in manual and custom mode are left as
        // they are.
        if (isAutoMode()) {
            saveRouteMap(findRouteItems(getFirstDomain()));
        }
    }

    private void printResults() {
        if (results == null) {
            return;
        }
        for (RouteResult result : results) {
            Logger.log("route result:" + result.toString());
        }
    }

}
