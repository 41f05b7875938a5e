package feature.performance.portfolio;

/**
 * Fills the contract combo of a PortfolioModel from the contracts of its host.
 */
class BaseOrderSetting implements Runnable {
    private final PortfolioModel panel;

    BaseOrderSetting(PortfolioModel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        PortfolioModel.populateFrom(panel, PortfolioModel.getHostOf(panel));
    }
}
