package app.speed;

/**
 * The result carries speed 0 when the download fails.
 */
public interface RouteResultListener {
    /**
     * get download result
     */
    void onResult(RouteResult result);
}
