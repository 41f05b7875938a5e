/*
 * Asks the panel to confirm a refresh and, through the callback handed to confirm, reloads the
 * panel with its current default.
 */
package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jalrotor.models.Callback;

import trader.common.tag.Tags;

class RefreshActionListener implements ActionListener {

    final OrderDefaultPanel owner;

    RefreshActionListener(OrderDefaultPanel panel) {
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent evtEvent) {
        OrderDefaultPanel.confirm( owner, Tags.REFRESH, (Callback<Void>) this::onRefreshed );
    }

    private void onRefreshed( Void arg ) {
        // The current default is read when the callback runs, not when the action fires.
        owner.reload( OrderDefaultPanel.getCurrent(owner) );
    }

}
