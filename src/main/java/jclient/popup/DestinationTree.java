package jclient.popup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import trader.action.TicketActionAdapter;

/** The head entry of the alert button's menu: runs the button's ticket action, e.g. a new alert. */
class DestinationTree extends AbstractAction {

    final AlertPopupButton button;
    final TicketActionAdapter action;

    DestinationTree(AlertPopupButton button, TicketActionAdapter action, String label) {
        super(label);
        this.button = button;
        this.action = action;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        action.actionPerformed(new ActionEvent(button, e.getID(), e.getActionCommand(), e.getModifiers()));
    }
}
