/*
 * Tests route speeds one download at a time and reports the sorted results. The constructor queues
 * a DownloadTask for every line, putting low-priority lines first. startNext polls the queue, and
 * each task's report comes back through onResult, which stores it and calls startNext again, so
 * the tasks run as a chain. Before a task of any other priority starts, the run ends early if a
 * stored result already exceeds the standard speed. finish delivers the result set on the main
 * thread.
 */
package app.speed;

import android.os.Looper;

import app.util.Logger;
import app.util.Preconditions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;

/**
 * 测速能力
 */
public class SpeedTester implements RouteResultListener {
    private Set<RouteResult> results;

    /**
     * Set only by startNext, so onResult ignores reports until startNext has been called, and
     * again after stop.
     */
    private boolean running = false;

    private ResultsCallback callback;

    private Queue<DownloadTask> taskQueue;

    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            notifyResults();
        }
    };
    private int standardSpeed;

    public SpeedTester(SpeedSettings speedParam, ResultsCallback cb) {
        this.results = new TreeSet<>();
        callback = cb;
        Preconditions.ensureDir(SpeedConstants.speedCacheDir);
        List<SpeedSettings.LineInfo> lowPriorityLines = new ArrayList<>();
        List<SpeedSettings.LineInfo> otherLines = new ArrayList<>();
        List<SpeedSettings.LineInfo> lines = speedParam.getLineInfoList();

        for (SpeedSettings.LineInfo line : lines) {
            if (line.getPriority() == SpeedConstants.Priority.low) {
                lowPriorityLines.add(line);
            } else {
                otherLines.add(line);
            }
        }
        standardSpeed = speedParam.getStandardValue();
        taskQueue = new LinkedList<>();
        for (SpeedSettings.LineInfo line : lowPriorityLines) {
            // Each config takes the line's priority as its grade, which both
            // DownloadTask.calcGrade and isNotLowGrade test.
            taskQueue.offer(new DownloadTask(createConfig(standardSpeed, line.getUrl(), line.getPriority(), line.getName()), this));
        }
        for (SpeedSettings.LineInfo line : otherLines) {
            taskQueue.offer(new DownloadTask(createConfig(standardSpeed, line.getUrl() , line.getPriority(), line.getName()), this));
        }

    }

    private RouteConfig createConfig(int speedStandard, String routeUrl, int grade, String lineName) {
        return new RouteConfig(speedStandard, routeUrl, grade, lineName);
    }

    public void startNext() {
        if (!running) {
            running = true;
        }
        // Example with a standard of 500 and lines A (low) and B (other): if A reports 650, B is
        // skipped and the callback gets only A; if A reports 300, B runs.
        DownloadTask task = taskQueue.poll();
        if (task != null) {
            Logger.log("route task start download:" + task.getUrl() + ",grade:" + task.getGrade());
            if (isNotLowGrade(task)) {
                if (hasFasterResult()) {
                    finish();
                } else {
                    task.start();
                }
            } else {
                task.start();
            }
        } else {
            // An empty queue ends the run, including when no lines were given.
            finish();
        }
    }

    /**
     * 返回结果给回调
     */
    private void notifyResults() {
        if (callback != null) {
            callback.onResults(results);
        }
    }

    private void finish() {
        // On the main thread the callback is made at once; from another thread, finishRunnable is
        // posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyResults();
        } else {
            ExecutorUtils.getMainExecutor().execute(finishRunnable);
        }
    }

    private boolean isNotLowGrade(DownloadTask task) {
        return task.getGrade() != SpeedConstants.Priority.low;
    }

    private boolean hasFasterResult() {
        // Since results are ordered fastest first, the first entry decides the answer.
        for (RouteResult result : results) {
            double speed = result.getSpeed();
            if (isFaster(speed)) {
                return true;
            }
        }
        return false;
    }

    private boolean isFaster(double speed) {
        return speed > standardSpeed;
    }

    /**
     * 停止测速
     */
    public void stop() {
        // Only stops later reports from being stored and continuing the chain; a download in
        // progress is not cancelled, and the results callback is not called.
        running = false;
    }

    @Override
    public void onResult(RouteResult result) {
        if (!running) {
            return;
        }
        results.add(result);
        startNext();
    }

}
