package feature.mdbuttons;

/**
 * Binds the binder again to the contract of its start task, once the scheduled delay has passed.
 */
final class DelayedBindTask implements Runnable {
    final DelayedButtonBinder binder;

    DelayedBindTask(DelayedButtonBinder binder) {
        this.binder = binder;
    }

    @Override
    public void run() {
        binder.bind(binder.task.contract);
    }
}
