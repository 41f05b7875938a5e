package feature.optionseries;

import javax.swing.SwingUtilities;

import jclient.Contract2;

import trader.common.data.ContractsLoadListener;

/** Shows the first of the saved underlyings in the option series panel once they are loaded. */
class UnderlyingListener implements ContractsLoadListener {

    private final OptionSeriesTabablePanel panel;

    UnderlyingListener(OptionSeriesTabablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onContractsLoaded(Contract2[] contracts) {
        if (contracts == null || contracts.length == 0 || Contract2.isBlank(contracts[0])) {
            return;
        }
        Contract2 first = contracts[0];
        SwingUtilities.invokeLater(() -> {
            panel.getTradingContext().getChainSource().setContract(first);
            panel.onContractChanged(first);
        });
    }
}
