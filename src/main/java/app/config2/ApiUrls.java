package app.config2;

/**
 * The back end's hosts, and the cache keys of the replies that are kept in the cache table.
 */
public class ApiUrls {

    private static final String API_HOST = "http://api.service.example/s/v4/";
    private static final String SEA_HOST = "http://sea.service.example/sea/v2/1/";

    public static String getApiHost() {
        return API_HOST;
    }

    public static String getSeaHost() {
        return SEA_HOST;
    }

    public static String liveIndexUrl() {
        return SEA_HOST + "live/category";
    }

    public static String latestProductUrl() {
        return API_HOST + "update/today";
    }

    public static String homeRecommendUrl(String type) {
        return API_HOST + "recommend/list?type=" + type;
    }
}
