package jalrotor.models;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Listens to the name field of the model dialog: entering an empty name field copies the model
 * code into it, selected so that typing replaces it.
 */
class JournalEditorListener extends FocusAdapter {
    final AbstractModelDialog dialog;

    JournalEditorListener(AbstractModelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void focusGained(FocusEvent e) {
        dialog.fillNameFromCode();
    }
}
