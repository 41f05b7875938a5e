package calrelor;

/** Reports that the local FIX listener could not be opened: status, log and a message. */
class WaitFailureTask implements Runnable {

    final CtciConnector owner;
    final Exception exception;
    final String text;

    WaitFailureTask(CtciConnector owner, Exception exception, String text) {
        this.owner = owner;
        this.exception = exception;
        this.text = text;
    }

    @Override
    public void run() {
        GatewayFrame frame = CtciConnector.contextOf(owner);
        frame.setOrderRoutingClientStatus(false);
        frame.logException(exception);
        frame.showMessage(text);
    }
}
