package com.dalvevia.guanguan.session.queue;

import android.os.Looper;

/**
 * Runs work on the main thread: inline when called there, else queued to the main looper through a TaskHandler.
 */
public final class TaskExecutor {

    private static TaskHandler handler;

    private TaskExecutor() {
    }

    public static void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        synchronized (TaskExecutor.class) {
            if (handler == null) {
                handler = new TaskHandler(Looper.getMainLooper(), 16);
            }
        }
        handler.enqueue(runnable);
    }
}
