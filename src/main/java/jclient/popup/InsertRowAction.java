/*
 * Asks InsertBlankRowAction to add a blank row to the component the table context menu was opened
 * on, using the client context.
 */
package jclient.popup;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.ClientContext;

import jutils.StringUtils;

import pelbetec.ActionException;
import pelbetec.InsertBlankRowAction;

/**
 * Inserts a blank row at the selection of the table the context menu was shown for.
 */
final class InsertRowAction implements ActionListener {
    final TableContextMenu menu;

    InsertRowAction(TableContextMenu menu) {
        this.menu = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Without a popup or an invoker there is no table to insert into, so the action does
        // nothing.
        Component table = menu.getPopup() != null ? menu.getPopup().getInvoker() : null;
        if (table == null) {
            return;
        }
        try {
            InsertBlankRowAction.INSTANCE.perform(ClientContext.getInstance(), table);
        } catch (ActionException ex) {
            // A failed insert is reported as an error message and not thrown out of the listener.
            StringUtils.reportError("can't insert a blank row: " + ex.getMessage());
        }
    }
}
