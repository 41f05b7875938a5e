package feature.performance.portfolio;

/**
 * Timer task of a PortfolioModel: checks whether its data went stale and refreshes it.
 */
class ThreadStateGuard implements Runnable {
    private final PortfolioModel panel;

    ThreadStateGuard(PortfolioModel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.refreshIfStale();
    }
}
