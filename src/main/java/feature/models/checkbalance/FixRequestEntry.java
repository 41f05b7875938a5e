package feature.models.checkbalance;

import javax.swing.SwingUtilities;

import trader.rebalance.RebalanceManager;

/**
 * The rebalance asked for one unbalanced model from the check view: the open rebalance reads its
 * positions again and its window is brought to the front on the event thread.
 */
class FixRequestEntry {

    final ModelBalanceContentView view;
    final PercentLookup model;

    FixRequestEntry(ModelBalanceContentView view, PercentLookup model) {
        this.view = view;
        this.model = model;
    }

    void open() {
        CheckBalanceUtils.log("Rebalance model %s", new Object[] { model.getModelName() });
        RebalanceManager manager = RebalanceManager.getInstance();
        if (manager != null) {
            manager.refresh();
        }
        SwingUtilities.invokeLater(new RebalanceWindowFocuser(this));
    }
}
