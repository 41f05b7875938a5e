package feature.clearing;

import java.awt.event.KeyEvent;
import java.util.function.Consumer;

import jutils.StringUtils;

/**
 * Hands the key presses of a cell editor to a clearing combo: Enter selects a row of the combo's
 * list, and so does Tab when the combo auto-selects. The highlighted row is taken first, then the
 * combo's selection, then (with auto-select) the list's current row. The selection is made after
 * the key event, not inside it.
 */
public class ClearingKeyHandler implements Consumer<KeyEvent> {

    private final ClearingComboBox combo;

    public ClearingKeyHandler(ClearingComboBox combo) {
        this.combo = combo;
    }

    @Override
    public void accept(KeyEvent event) {
        boolean autoSelect = combo.isAutoSelectEnabled();
        if (event.getKeyCode() != KeyEvent.VK_ENTER && !(event.getKeyCode() == KeyEvent.VK_TAB && autoSelect)) {
            return;
        }
        int row = combo.getListModel().getHighlightedRow();
        if (row == -1) {
            row = combo.getSelectedIndex();
        }
        if (row == -1 && autoSelect) {
            row = combo.getListComponent().currentRow();
        }
        if (row != -1) {
            final int selected = row;
            StringUtils.invokeLater(() -> combo.getListModel().select(selected, 0, combo.getListComponent(), null));
        }
    }
}
