package app.ui;

import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for androidx core's font-loading thread factory: one low-priority thread named for the
 * work.
 */
public final class ComandaSyncTask implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "fonts");
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
