/*
 * Runs queued work on the handler's looper thread in batches limited by a time budget. enqueue can
 * be called from any thread: it offers under the queue's lock and sends one RUN_WHAT message only
 * when none is pending, as tracked by runScheduled. handleMessage drains the queue until it is
 * empty or the budget is used, then sends a fresh message to continue, so other messages on the
 * looper get a turn. A second path does the same for BlockingTask entries under TASK_WHAT, tracked
 * by taskScheduled.
 */
package com.dalvevia.guanguan.session.queue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.LinkedList;
import java.util.Queue;

public class TaskHandler extends Handler {

    /**
     * Message codes that tell handleMessage which of the two queues to drain.
     */
    private final int RUN_WHAT = 1;
    private final int TASK_WHAT = 2;
    private final Queue<Runnable> runnables;
    private final Queue<BlockingTask> tasks;
    /**
     * Budget in milliseconds per message; with 16, a batch that has run 16 ms or more after
     * finishing a runnable moves the rest of the queue to a new message.
     */
    private final int maxBatchMillis;

    /**
     * Flag to track if we need to schedule anything
     */
    private boolean runScheduled;

    /**
     * Plays the role of runScheduled for the tasks queue.
     */
    private boolean taskScheduled;

    TaskHandler(Looper looper, int maxBatchMillis) {
        super(looper);
        this.maxBatchMillis = maxBatchMillis;

        this.runnables = new LinkedList<>();
        this.tasks = new LinkedList<>();
    }

    void enqueue(Runnable runnable) {
        synchronized (runnables) {
            runnables.offer(runnable);
            // Later enqueues while a message is pending only append, so at most one RUN_WHAT
            // message is outstanding; if sending fails, the exception leaves runScheduled true.
            if (!runScheduled) {
                runScheduled = true;
                if (!sendMessage(obtainMessage(RUN_WHAT))) {
                    throw new RuntimeException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == RUN_WHAT) {
            boolean rescheduled = false;
            try {
                long started = SystemClock.uptimeMillis();
                while (true) {
                    // Polled under the lock that enqueue offers under: the LinkedList is not
                    // thread-safe.
                    Runnable runnable;
                    synchronized (runnables) {
                        runnable = runnables.poll();
                    }
                    // Clearing runScheduled under the same lock that enqueue uses means a
                    // concurrent enqueue either sees the flag still true with its runnable found
                    // here, or sees it false and sends a new message.
                    if (runnable == null) {
                        // Double check that we can actually skip
                        synchronized (runnables) {
                            runnable = runnables.poll();
                            if (runnable == null) {
                                runScheduled = false;
                                return;
                            }
                        }
                    }
                    // Runs outside the lock so other threads can keep enqueuing while it executes.
                    runnable.run();

                    // If this has been executing too long, continue in a new message
                    if (SystemClock.uptimeMillis() - started >= maxBatchMillis) {
                        if (!sendMessage(obtainMessage(RUN_WHAT))) {
                            throw new RuntimeException("Could not send handler message");
                        }
                        // Makes the finally block keep runScheduled true, so enqueue does not send
                        // a second message while the new one is pending.
                        rescheduled = true;
                        return;
                    }
                }
            } finally {
                // If a runnable throws, rescheduled is still false and the flag resets, so the
                // next enqueue sends a new message and the items still queued run then.
                runScheduled = rescheduled;
            }
        } else if (message.what == TASK_WHAT) {
            boolean rescheduled = false;
            try {
                long started = SystemClock.uptimeMillis();
                while (true) {
                    BlockingTask task = tasks.poll();
                    if (task == null) {
                        // Double check that we can actually skip
                        synchronized (tasks) {
                            task = tasks.poll();
                            if (task == null) {
                                taskScheduled = false;
                                return;
                            }
                        }
                    }
                    // BlockingTask.run marks the task done and wakes any thread waiting on it,
                    // even if its runnable throws.
                    task.run();

                    // If this has been executing too long, continue in a new message
                    if (SystemClock.uptimeMillis() - started >= maxBatchMillis) {
                        if (!sendMessage(obtainMessage(TASK_WHAT))) {
                            throw new RuntimeException("Could not send handler message");
                        }
                        rescheduled = true;
                        return;
                    }
                }
            } finally {
                taskScheduled = rescheduled;
            }
        } else {
            // Unknown message codes go to the default Handler behaviour.
            super.handleMessage(message);
        }
    }
}
