package jalrotor.models;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.Document;

import trader.common.document.JtsTextField;

/**
 * The code field of the model dialog. Typing in it marks the code as the user's own, so later
 * edits of the name no longer derive a code.
 */
class NewModelDialog$ModelCodeField extends JtsTextField {

    private static final long serialVersionUID = 1L;

    final AbstractModelDialog dialog;

    NewModelDialog$ModelCodeField(AbstractModelDialog dialog, Document document, String text) {
        super(document);
        this.dialog = dialog;
        if (text != null) {
            setText(text);
        }
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                if (isEditable()) {
                    AbstractModelDialog.setCodeChanged(NewModelDialog$ModelCodeField.this.dialog, true);
                }
            }
        });
    }
}
