package feature.clearing;

/**
 * Receives the answers to the controller's security-definition subscriptions and merges each into
 * the controller's result set.
 */
class ClearingHandler implements CallbackHandler {
    final ClearingController controller;

    ClearingHandler(ClearingController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(ClearingEvent event) {
        controller.onResult(event);
    }
}
