/*
 * Cancels the allocation panel's in-flight request: it disposes the progress dialog and clears the
 * panel's reference to it, then atomically takes the pending request holder and cancels it.
 */
package jfa.allocations.tool.win;

import java.awt.event.ActionEvent;

import feature.rest.caplossharvest.request.TaxHrvRequestHolder;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class CancelRequestAction extends ActionBase {

    final AllocationToolPanel panel;

    CancelRequestAction (AllocationToolPanel panel, Tag text) {
        super(text);
        this.panel = panel;
    }

    @Override
    public void onAction (ActionEvent event) {
        ProgressDialog dialog = AllocationToolPanel.getProgressDialog(panel);
        if (dialog != null) {
            if (!dialog.isDisposed())
                dialog.dispose();
        }
        // Cleared even when no dialog was present, so the panel never keeps a disposed dialog.
        AllocationToolPanel.setProgressDialog(panel, null);

        // getAndSet(null) means only one caller receives the holder; a second click finds null and
        // returns without cancelling twice.
        TaxHrvRequestHolder holder = AllocationToolPanel.getPendingRequest(panel).getAndSet(null);

        if (holder == null)
            return;

        holder.cancel();
    }
}
