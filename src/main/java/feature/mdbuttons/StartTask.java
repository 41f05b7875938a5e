package feature.mdbuttons;

import jclient.Contract2;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Runnable that binds the contract and after a timeout passes an error
 * to the provided callback unless binding succeeded
 */
final class StartTask implements Runnable {
    final StartCallback callback;
    final Contract2 contract;

    /**
     * Construct a new StartTask with the provided callback and contract
     *
     * @param callback The callback to be invoked when processing is done
     * @param contract The contract to bind
     */
    StartTask(StartCallback callback, Contract2 contract) {
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public void run() {
        // The binder is given this task so that its success path can reach the callback.
        final SessionButtonBinder session = new DelayedButtonBinder(this);
        session.bind(contract);

        int timeout = 6000;

        // Scheduled only after bind has started, so the timeout check sees whatever binding state
        // has been reached by then.
        DelayedTask.schedule(timeout, new TimeoutTask(this, session));
    }
}
