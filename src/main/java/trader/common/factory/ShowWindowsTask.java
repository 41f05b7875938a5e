package trader.common.factory;

/** Run after a session has started: shows the factory's windows while the client is active. */
class ShowWindowsTask implements Runnable {
    private final ApplicationFactory factory;

    ShowWindowsTask(ApplicationFactory factory) {
        this.factory = factory;
    }

    @Override
    public void run() {
        if (factory.isClientActive()) {
            factory.propagateVisibility(true);
        }
    }
}
