/*
 * Measures one route's download speed and grades it. start posts run to the main-thread executor,
 * and run downloads the route URL into a file under the speed cache directory through Downloader.
 * The listener records the start time, then reports once the download completes, when the timeout
 * is passed during progress (cancelling the download), or with speed 0 on failure. Each report is
 * turned into a RouteResult and passed to the RouteResultListener.
 */
package app.speed;

import app.download.DownloadListener;
import app.download.Downloader;
import app.util.FileUtils;
import app.util.UrlUtils;

import java.io.File;

public class DownloadTask implements Runnable {
    private static final Long timeoutSeconds = SpeedConstants.timeoutSeconds;
    private String url;
    private String lineName;
    private int grade;
    private String filePath;
    private RouteResultListener callback;
    private long startTime;
    private boolean running = false;
    private final int standardSpeed;

    public DownloadTask(RouteConfig config, RouteResultListener callBack) {
        this.callback = callBack;
        this.url = config.getRouteUrl();
        this.grade = config.getGrade();
        this.standardSpeed = config.getSpeedStandard();
        this.lineName = config.getLineName();
        // The cache file name is a hash of the current time in milliseconds, placed in the speed
        // cache directory.
        this.filePath = SpeedConstants.speedCacheDir + FileUtils.hash(String.valueOf(System.currentTimeMillis())) + ".txt";
        this.running = false;
    }

    /**
     * 开始下载线路
     */
    public void start() {
        ExecutorUtils.getMainExecutor().execute(this);
    }

    @Override
    public void run() {
        Downloader.getInstance().download(url, new File(filePath), new DownloadListener() {
            @Override
            public void onStart() {
                super.onStart();
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onProgress(long readByte, long totalByte, boolean isDone) {
                super.onProgress(readByte, totalByte, isDone);
                if (isDone) {
                    float diffTimeSec = (System.currentTimeMillis() - startTime) / 1000f;
                    // Speed is thousands of bytes per second: for example, 2,000,000 bytes in 4 s
                    // gives 2000 / 4 = 500.
                    double speed = (readByte * 1f / 1000) / diffTimeSec;
                    notifyCallback(speed);
                } else {
                    // The timeout is only checked when a progress callback arrives, and it reports
                    // only if Downloader still shows the URL as downloading.
                    if (System.currentTimeMillis() - startTime > timeoutSeconds * 1000) {
                        if (Downloader.getInstance().isDownloading(url)) {//try to stop the download
                            Downloader.getInstance().cancelByUser(url);
                            // Divides by the full 8-second timeout rather than the measured time;
                            // for example, 1,600,000 bytes read gives 1600 / 8 = 200.
                            double speed = (readByte * 1f / 1000) / timeoutSeconds;
                            notifyCallback(speed);
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                notifyCallback(0);
            }
        });

    }

    private void notifyCallback(double speed) {
        // With a null callback, the measured speed is dropped.
        if (callback != null) {
            RouteResult result = buildResult(speed);
            callback.onResult(result);
        }
    }

    private RouteResult buildResult(double speed) {
        // The result id comes from the route URL through UrlUtils.getId, and the grade from
        // calcGrade.
        return new RouteResult(speed, calcGrade(grade, speed), UrlUtils.getId(url), lineName);
    }

    /**
     * Only low-priority lines are graded by speed. With a standard of 500: 150 gives low, 350
     * gives medium and 800 gives high. Lines of any other priority are always graded medium.
     */
    private int calcGrade(int initGrade, double speed) {
        int level = SpeedConstants.GradeLevel.low;
        if (initGrade == SpeedConstants.Priority.low) {
            if (speed < SpeedConstants.speedThreshold) {
                level = SpeedConstants.GradeLevel.low;
            } else if (speed >= SpeedConstants.speedThreshold
                    && speed <= standardSpeed) {
                level = SpeedConstants.GradeLevel.medium;
            } else if (speed > standardSpeed) {
                level = SpeedConstants.GradeLevel.high;
            }
        } else {
            level = SpeedConstants.GradeLevel.medium;
        }
        return level;
    }

    public int getGrade() {
        return grade;
    }

    public String getUrl() {
        return url;
    }
}
