/*
 * Action listener that, on each action, asks its owning OrderEntryPanel to refresh its currency
 * through refreshCurrency.
 */
package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SyncActionListener implements ActionListener {
    SyncActionListener(OrderEntryPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        OrderEntryPanel.refreshCurrency(this.owner);
    }

    final OrderEntryPanel owner;
}
