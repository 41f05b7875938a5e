package scanner.filter.ui;

import javax.swing.JButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Follows the text of a pattern row: its add button is enabled only while there is a pattern to add.
 */
class ComboFieldListener implements DocumentListener {
    private final ComboFieldRow row;
    private final PatternListUI owner;

    ComboFieldListener(ComboFieldRow row, PatternListUI owner) {
        this.row = row;
        this.owner = owner;
        update();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        update();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        update();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        update();
    }

    private void update() {
        JButton add = row.getAddButton();
        if (add != null) {
            add.setEnabled(owner.isEnabled() && !row.getFilterText().isEmpty());
        }
    }
}
