package trader.common.factory;

/**
 * The factory's deferred init, queued once by scheduleInit: marks the factory ready, refreshes
 * its data and clears the guard so a later restore may queue it again.
 */
class DeferredInitTask implements Runnable {
    private final ApplicationFactory factory;

    DeferredInitTask(ApplicationFactory factory) {
        this.factory = factory;
    }

    @Override
    public void run() {
        try {
            factory.refreshData();
            factory.setReady(true);
        } finally {
            ApplicationFactory.setInitScheduled(factory, false);
        }
    }
}
