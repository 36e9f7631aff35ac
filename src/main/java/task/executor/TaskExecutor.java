package task.executor;

public abstract class TaskExecutor {
    public abstract void executeOnDiskIO(Runnable task);

    public abstract void postToMainThread(Runnable task);

    public abstract boolean isMainThread();

    public void executeOnMainThread(Runnable task) {
        // On the main thread the task runs at once, before this returns; from any other thread it
        // is posted and runs later.
        if (isMainThread()) {
            task.run();
        } else {
            postToMainThread(task);
        }
    }
}
