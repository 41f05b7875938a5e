package jalrotor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

import veldaren.plaf.JtsComboBoxUI;

/**
 * Look of the account combo box: presses on the rows of its list go to the combo box first, so a
 * click on a row's expand arrow opens the row instead of choosing it.
 */
final class AccountDisplayComboUI extends JtsComboBoxUI {
    private final AccountDisplayCombo combo;

    AccountDisplayComboUI(AccountDisplayCombo combo) {
        this.combo = combo;
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        JList<?> list = popup == null ? null : popup.getList();
        if (list != null) {
            list.addMouseListener(new RowPressListener(combo, list));
        }
    }

    /** Offers each press on a row of the list to the combo box. */
    private static final class RowPressListener extends MouseAdapter {
        private final AccountDisplayCombo combo;
        private final JList<?> list;

        RowPressListener(AccountDisplayCombo combo, JList<?> list) {
            this.combo = combo;
            this.list = list;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            int index = list.locationToIndex(e.getPoint());
            if (index >= 0 && list.getCellBounds(index, index).contains(e.getPoint())) {
                combo.acceptsMouse(e, list.getModel().getElementAt(index));
            }
        }
    }
}
