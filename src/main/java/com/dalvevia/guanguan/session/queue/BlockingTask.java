package com.dalvevia.guanguan.session.queue;

public final class BlockingTask {

    Runnable runnable;

    boolean done;

    /**
     * Sets done and notifies under the task's own monitor, so waiters looping on done wake only
     * after completion, also when the runnable throws.
     */
    public void run() {
        synchronized (this) {
            try {
                runnable.run();
            } finally {
                done = true;
                try {
                    notifyAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
