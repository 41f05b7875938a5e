package feature.blotter;

/** Applies the destination an action handler found to its view's selector, on the event thread. */
class DestinationApplier implements Runnable {
    final ActionDestinationHandler handler;

    DestinationApplier(ActionDestinationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        FilterView.selectorOf(handler.host).applyDestination();
    }
}
