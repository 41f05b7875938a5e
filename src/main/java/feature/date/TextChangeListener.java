package feature.date;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Tells the date field whenever its text is edited, by scheduling its commit to its listeners
 * (the close-time onValueChanged stays with the picker dialog), unless the edit is the field itself
 * reverting to the saved text, or the field is still being built (its subclass parts do not exist
 * yet).
 */
class TextChangeListener implements DocumentListener {
    final DateField2 owner;

    TextChangeListener(DateField2 owner) {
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
        if (DateField2.isInitialized(owner) && !owner.isReverting()) {
            owner.scheduleCommit();
        }
    }
}
