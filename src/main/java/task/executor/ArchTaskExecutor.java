/*
 * Process-wide TaskExecutor that forwards every call to a swappable delegate, which is a
 * DefaultTaskExecutor unless setDelegate installs another. The two static Executor adapters look
 * up the singleton on each execute call, so code holding them follows any later delegate swap.
 */
package task.executor;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public class ArchTaskExecutor extends TaskExecutor {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built object.
     */
    private static volatile ArchTaskExecutor instance;

    private static Executor diskIOExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            ArchTaskExecutor.getInstance().executeOnDiskIO(command);
        }
    };

    private static Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            ArchTaskExecutor.getInstance().executeOnMainThread(command);
        }
    };

    @NonNull
    private TaskExecutor defaultTaskExecutor;
    @NonNull
    private TaskExecutor delegate;

    @NonNull
    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (ArchTaskExecutor.class) {
                if (instance == null) {
                    // Checked again inside the lock so two threads that both pass the first check
                    // still create only one instance.
                    instance = new ArchTaskExecutor();
                }
            }
        }
        return instance;
    }

    private ArchTaskExecutor() {
        defaultTaskExecutor = new DefaultTaskExecutor();
        delegate = defaultTaskExecutor;
    }

    public void setDelegate(TaskExecutor taskExecutor) {
        // Passing null restores the default executor rather than leaving no delegate.
        delegate = taskExecutor == null ? defaultTaskExecutor : taskExecutor;
    }

    @Override
    public void executeOnDiskIO(Runnable task) {
        delegate.executeOnDiskIO(task);
    }

    @Override
    public void executeOnMainThread(Runnable task) {
        delegate.executeOnMainThread(task);
    }

    @Override
    public void postToMainThread(Runnable task) {
        delegate.postToMainThread(task);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    public static Executor getDiskIOExecutor() {
        return diskIOExecutor;
    }

    public static Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }
}
