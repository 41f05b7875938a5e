package qmor.orders;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Shift-Tab in the order table: ends the edit in progress and starts editing the previous cell.
 */
class ShiftTabKeyAction extends TabKeyAction {

    ShiftTabKeyAction(JTable table, JComponent component, KeyStroke key) {
        super(table, component, key);
    }

    @Override
    int step() {
        return -1;
    }
}
