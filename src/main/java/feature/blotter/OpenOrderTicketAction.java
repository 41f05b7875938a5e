/*
 * Forwards every action event to onOpenOrderTicket on the BlotterActions it was built with,
 * without reading the event.
 */
package feature.blotter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenOrderTicketAction implements ActionListener {
    final BlotterActions actions;

    OpenOrderTicketAction(BlotterActions actions) {
        this.actions = actions;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        actions.onOpenOrderTicket();
    }
}
