/*
 * Mouse handler for HotkeyTableUI that lets a ctrl or shift click bound to a hotkey select only
 * the clicked row, bypassing normal table mouse handling. Presses and releases both pass through
 * shouldForward. It first lets TableMouseDispatcher consume the event, then builds a hotkey event
 * through the owner UI and asks the client's hotkey manager for a matching action.
 */
package veldaren.table;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicTableUI;

import jclient.ClientContext;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyEvent;
import pelbetec.HotkeyMouseEvent;

import jtable.layout.LayoutTable;

class HotkeyMouseHandler extends BasicTableUI.MouseInputHandler {
    final HotkeyTableUI owner;

    HotkeyMouseHandler(final HotkeyTableUI outerTableUI) {
        // MouseInputHandler is an inner class of BasicTableUI, so it must be created on the owning
        // UI instance.
        outerTableUI.super();
        this.owner = outerTableUI;
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        if (!this.shouldForward(e)) {
            return;
        }

        super.mousePressed(e);
    }

    private boolean shouldForward(final MouseEvent e) {
        // An event the dispatcher handled goes no further.
        if (TableMouseDispatcher.handleEvent(e)) {
            return false;
        }

        final Point p = e.getPoint();
        final int row = HotkeyTableUI.getTable(this.owner).rowAtPoint(p);
        final boolean ctrl = e.isControlDown();
        final boolean shift = e.isShiftDown();
        if (!ctrl && !shift) {
            return true;
        }

        if (e.getSource() instanceof LayoutTable) {
            final LayoutTable table = (LayoutTable) e.getSource();
            HotkeyMouseEvent event = HotkeyTableUI.createHotkeyEventFor(this.owner, e, table);
            if (event != null) {
                final HotkeyAction action = ClientContext.getInstance().getHotkeyManager().findAction((HotkeyEvent) event);
                // A click bound to a hotkey only selects the row
                if (action != null) {
                    // The selection becomes just that row, and returning false keeps the base
                    // handler from processing the click.
                    table.getSelectionModel().setSelectionInterval(row, row);
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        if (!this.shouldForward(e)) {
            return;
        }
        super.mouseReleased(e);
    }
}
