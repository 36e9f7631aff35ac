/*
 * Default TaskExecutor: disk work runs on a fixed pool of three threads, main-thread work is
 * posted through a Handler on the main looper, and executeOnMainThread comes from the base class.
 */
package task.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultTaskExecutor extends TaskExecutor {
    private final Object lock = new Object();
    private ExecutorService threadPool;
    @Nullable
    private volatile Handler handler;

    public DefaultTaskExecutor() {
        // While all three threads are busy, further tasks wait in the pool's queue.
        threadPool = Executors.newFixedThreadPool(3);
    }

    @Override
    public void executeOnDiskIO(Runnable task) {
        threadPool.execute(task);
    }

    @Override
    public void postToMainThread(Runnable task) {
        // The Handler is created lazily on the first post; the volatile field and the second check
        // under lock make sure only one is made.
        if (handler == null) {
            synchronized (lock) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        handler.post(task);
    }

    @Override
    public boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
