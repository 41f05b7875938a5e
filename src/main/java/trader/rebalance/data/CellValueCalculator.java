package trader.rebalance.data;

import java.awt.event.ActionEvent;
import java.util.concurrent.atomic.AtomicReference;

import feature.configure.panels.generic.IndexWaitDialog;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Cancel action of the progress dialog shown while the positions of the model portfolio are queried: the dialog is marked
 * aborted, so the answer that still arrives is dropped, and closed.
 */
class CellValueCalculator extends ActionBase {
    final RebalanceData data;
    final AtomicReference<IndexWaitDialog> dialog;

    CellValueCalculator(RebalanceData data, Tag tag, AtomicReference<IndexWaitDialog> dialog) {
        super(tag);
        this.data = data;
        this.dialog = dialog;
    }

    @Override
    public void perform(ActionEvent e) {
        IndexWaitDialog d = dialog.get();
        if (d == null) return;
        RebalanceData.getLog().debug("FARebalanceData: query of the positions of the model portfolio cancelled");
        d.setAborted(true);
        d.stopRefresh();
        d.dispose();
    }
}
