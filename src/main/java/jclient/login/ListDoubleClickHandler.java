/*
 * Mouse listener for the server list that selects the current row and closes the dialog on a
 * double click.
 */
package jclient.login;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListDoubleClickHandler extends MouseAdapter {

    final ServerSelectionDialog dialog;

    ListDoubleClickHandler(final ServerSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        boolean twoclick = e.getClickCount() == 2;
        // A double click that is also the platform's popup trigger is ignored.
        if( twoclick && ! e.isPopupTrigger() ) {
            ServerSelectionDialog.select(dialog);
        }
    }
}
