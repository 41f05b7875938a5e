package trader.common.factory;

/** Run after a session has started: shows the factory's windows while the client is active. */
class PromoAction implements Runnable {
    private final ApplicationFactory factory;

    PromoAction(ApplicationFactory factory) {
        this.factory = factory;
    }

    @Override
    public void run() {
        if (factory.isClientActive()) {
            factory.propagateVisibility(true);
        }
    }
}
