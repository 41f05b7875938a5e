/*
 * Action listener that, on each action, asks its owning OrderEntryPanel to refresh the order type
 * through refreshOrderType.
 */
package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
    ResetActionListener(OrderEntryPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        OrderEntryPanel.refreshOrderType(this.owner);
    }

    final OrderEntryPanel owner;
}
