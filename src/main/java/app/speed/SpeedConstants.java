/*
 * Constants shared by the speed test: the cache directory, the threshold in thousands of bytes per
 * second, and the timeout in seconds. The Priority values describe lines as given, and the
 * GradeLevel values are the grades in RouteResult.
 */
package app.speed;

import app.config2.AppConstants;

public interface SpeedConstants {
    String speedCacheDir = AppConstants.Paths.CACHE_DIR_PATH + "/speed/";
    /**
     * Speeds below this are graded low for low-priority lines; it is compared in the same units
     * DownloadTask computes.
     */
    int speedThreshold = 200;
    Long timeoutSeconds = 8L;

    interface Priority {
        int low = 1;
        int high = 2;
    }

    interface GradeLevel {
        int low = 1;
        int medium = 2;
        int high = 3;
    }
}
