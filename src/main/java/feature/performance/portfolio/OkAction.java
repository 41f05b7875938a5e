package feature.performance.portfolio;

import jclient.Contract2;

import trader.common.data.ContractsLoadListener;

/**
 * Receives the saved reference contract once it is resolved and selects it; reports a failure.
 */
class OkAction implements ContractsLoadListener {
    private final PortfolioModel panel;

    OkAction(PortfolioModel panel) {
        this.panel = panel;
    }

    @Override
    public void onContractsLoaded(Contract2[] contracts) {
        if (contracts == null || contracts.length == 0) {
            PortfolioModel.getErrorSink(panel).showError("Saved reference contract was not resolved");
            return;
        }
        PortfolioModel.selectContractOf(panel, contracts);
    }
}
