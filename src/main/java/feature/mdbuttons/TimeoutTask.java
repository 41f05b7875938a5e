/*
 * Runs when a StartTask's bind attempt times out. It destroys the binder in every case, then
 * reports an error unless the binder is bound or, with OverlineFactory enabled, the contract is
 * loaded.
 */
package feature.mdbuttons;

import twslaunch.jutils.thread.DelayedRunnable;

class TimeoutTask implements DelayedRunnable {
    final StartTask startTask;
    final SessionButtonBinder task;

    TimeoutTask(
            StartTask startTask, SessionButtonBinder task) {
        this.startTask = startTask;
        this.task = task;
    }

    public int getDelay() {
        return 1000;
    }

    @Override
    public void run() {
        task.destroy();

        if (task.isBound()) {
            return;
        }

        if (OverlineFactory.isEnabled() && startTask.contract.isLoaded()) {
            return;
        }

        startTask.callback.onError();
    }
}
