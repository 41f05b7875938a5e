package jclient.popup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import trader.alert.AlertEditor;
import trader.alert.data.Alert;

/** An alert listed in the alert button's menu under its title; choosing it opens the alert's editor. */
class LocationList extends AbstractAction {

    final AlertPopupButton button;
    final Alert alert;

    LocationList(AlertPopupButton button, Alert alert, String title) {
        super(title);
        this.button = button;
        this.alert = alert;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AlertEditor.forAlert(SwingUtilities.getWindowAncestor(button), alert).display();
    }
}
