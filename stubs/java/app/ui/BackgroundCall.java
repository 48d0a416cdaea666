package app.ui;

/**
 * Stand-in for the background work of androidx core's request executor (a Callable): TaskRunnable
 * kind 0 runs it off the main thread.
 */
public interface BackgroundCall {
    Object call() throws Exception;
}
