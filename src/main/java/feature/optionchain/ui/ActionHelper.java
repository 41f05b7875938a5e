package feature.optionchain.ui;

import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.Instrument2;

import trader.common.data.ContractsLoadListener;

/**
 * Takes the first loaded underlying of the chain's saved pairs as the tab's underlying and shows
 * its chain.
 */
class ActionHelper implements ContractsLoadListener {
    final RefreshTask parent;

    ActionHelper(RefreshTask parent) {
        this.parent = parent;
    }

    @Override
    public void onContractsLoaded(Contract2[] contracts) {
        for (Contract2 contract : contracts) {
            if (Contract2.isEmpty(contract)) continue;
            Instrument2 underlying = Instrument2.of(contract);
            SwingUtilities.invokeLater(() -> {
                parent.owner.facade().tabState().setUnderlying(underlying);
                parent.owner.showUnderlying(underlying);
            });
            return;
        }
    }
}
