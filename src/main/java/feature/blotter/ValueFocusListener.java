package feature.blotter;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Edits of the value fields of a blotter filter panel: after each change the panel's input is
 * checked again, once the edit is complete.
 */
class ValueFocusListener implements DocumentListener {

    final BlotterFilterPanel owner;

    ValueFocusListener(BlotterFilterPanel owner) {
        this.owner = owner;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        changed();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        changed();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        changed();
    }

    private void changed() {
        SwingUtilities.invokeLater(() -> BlotterFilterPanel.requestRevalidation(owner));
    }
}
