package veldaren;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens to the text of a field and updates suggestions for it after each change, once the
 * change has been applied. It tracks whether the user has edited the text since the last reset.
 */
public abstract class TextChangeHandler implements DocumentListener {

    private boolean editing;

    /** Shows suggestions for the current text. */
    public abstract void updateSuggestions();

    /** Whether the text was changed since the last {@link #reset()}. */
    public boolean isEditing() {
        return editing;
    }

    /** Forgets earlier edits. */
    public void reset() {
        editing = false;
    }

    private void changed() {
        editing = true;
        // the document may not be modified while it notifies, so suggestions come afterwards
        SwingUtilities.invokeLater(this::updateSuggestions);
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
        // attribute changes do not change the text
    }
}
