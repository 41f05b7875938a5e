/*
 * Session binder whose scheduleBind queues a DelayedBindTask for itself to run after 2500
 * milliseconds.
 */
package feature.mdbuttons;

import twslaunch.jutils.thread.DelayedTask;

class DelayedButtonBinder extends SessionButtonBinder {

    final StartTask task;

    DelayedButtonBinder(StartTask task) {
        super();
        this.task = task;
    }

    @Override
    public void scheduleBind() {
        DelayedTask.schedule(2500, new DelayedBindTask(this));
    }
}
