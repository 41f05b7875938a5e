package calrelor;

import jutils.StringUtils;

/**
 * Reports a refused order routing login to the user, then runs the failure handling it wraps. The
 * message is the connector's status message at the time of the failure.
 */
class FailureNotifyTask implements Runnable {

    final CtciConnector owner;
    final String message;
    final Runnable failureHandler;

    FailureNotifyTask(CtciConnector owner, Runnable failureHandler) {
        this.owner = owner;
        this.message = owner.getStatusMessage();
        this.failureHandler = failureHandler;
    }

    @Override
    public void run() {
        StringUtils.invokeLater(new OrderRoutingLoginTask(this));
        if (failureHandler != null) {
            failureHandler.run();
        }
    }
}
