/*
 * Delayed runnable that reports success to the StartTask's callback through the
 * DelayedButtonBinder; getDelay gives 250 ms.
 */
package feature.mdbuttons;

import twslaunch.jutils.thread.DelayedRunnable;

class SuccessTask implements DelayedRunnable {
    final DelayedButtonBinder task;

    SuccessTask(DelayedButtonBinder task) {
        this.task = task;
    }

    public int getDelay() {
        return 250;
    }

    @Override
    public void run() {
        task.task.callback.onSuccess();
    }
}
