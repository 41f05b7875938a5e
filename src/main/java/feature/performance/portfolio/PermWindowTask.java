package feature.performance.portfolio;

/**
 * Delayed task that opens the performance view in its own window.
 */
class PermWindowTask implements Runnable {
    private final PortfolioModel panel;

    PermWindowTask(PortfolioModel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.openPerformance();
    }
}
