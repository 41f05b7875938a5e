package feature.blotter;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import jclient.BlotterComponent;

import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.HotkeySelection2;

/** A hotkey selection of a blotter that can tell which part of the blotter a selection came from. */
interface FromModelButton {

    /** The part of the blotter (tickets, orders, entry) the selection came from; null when none. */
    BlotterWindowTracker.BlotterComponent getComponent(HotkeySelection2 group);

    /** The same as getComponent. */
    default BlotterWindowTracker.BlotterComponent componentOf(HotkeySelection2 group) {
        return getComponent(group);
    }

    /** Whether the selection was made in the table: by the table itself, or on one of its rows. */
    static boolean isSelectionOf(HotkeySelection2 group, JTable table) {
        if (group == null || table == null) {
            return false;
        }
        if (group.getSource() instanceof DefaultHotkeySelection
                && ((DefaultHotkeySelection) group.getSource()).getTable() == table) {
            return true;
        }
        TableModel model = table.getModel();
        return group.getRow() != null && model instanceof BlotterComponent
                && ((BlotterComponent) model).indexOfRow(group.getRow()) >= 0;
    }
}
