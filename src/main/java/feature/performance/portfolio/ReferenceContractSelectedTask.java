package feature.performance.portfolio;

import jclient.Contract2;

/**
 * Runs after a reference contract is chosen: logs it and refreshes the host for it.
 */
class ReferenceContractSelectedTask implements Runnable {
    private final PortfolioModel panel;
    private final Contract2 selection;

    ReferenceContractSelectedTask(PortfolioModel panel, Contract2 selection) {
        this.panel = panel;
        this.selection = selection;
    }

    @Override
    public void run() {
        PortfolioModel.getLogger().info("Reference contract selected: " + selection);
        PortfolioModel.getHostOf(panel).refresh();
    }
}
