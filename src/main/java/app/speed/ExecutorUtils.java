/*
 * Provides two shared executors that are created once in the static initializer. The main executor
 * posts each runnable to a Handler on the main looper, so runnables run later on the main thread
 * in the order they were posted. The direct executor runs each runnable at once on the calling
 * thread. shutdownAndAwait stops a pool and waits for it.
 */
package app.speed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class ExecutorUtils{
    private static final Executor mainExecutor;
    private static final Executor directExecutor;

    private ExecutorUtils() {
    }

    public static Executor getMainExecutor() {
        return mainExecutor;
    }

    public static Executor getDirectExecutor() {
        return directExecutor;
    }

    @VisibleForTesting
    public static void shutdownAndAwait(ExecutorService pool) {
        // Interrupts running work at once, then waits up to 5 s, tries again and waits another 5
        // s; if the pool is still running after about 10 s, it throws.
        pool.shutdownNow();

        try {
            if (!pool.awaitTermination(5L, TimeUnit.SECONDS)) {
                pool.shutdownNow();
                if (!pool.awaitTermination(5L, TimeUnit.SECONDS)) {
                    throw new RuntimeException("Failed to shutdown");
                }
            }
        } catch (InterruptedException ie) {
            // On interruption, the pool is stopped, the thread's interrupt flag is restored, and
            // the exception is rethrown wrapped.
            pool.shutdownNow();
            Thread.currentThread().interrupt();
            throw new RuntimeException(ie);
        }
    }

    static {
        mainExecutor = new Executor() {
            private final Handler mainHandler = new Handler(Looper.getMainLooper());

            public void execute(@NonNull Runnable command) {
                this.mainHandler.post(command);
            }
        };
        directExecutor = new Executor() {
            public void execute(@NonNull Runnable command) {
                command.run();
            }
        };
    }

}
