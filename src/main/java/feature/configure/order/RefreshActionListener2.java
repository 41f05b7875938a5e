/*
 * Action listener that asks its owning OrderEntryPanel to refresh its view on each action.
 */
package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener2 implements ActionListener {
    RefreshActionListener2(OrderEntryPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.refreshView();
    }

    final OrderEntryPanel owner;
}
