package jutils;

import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

/**
 * <pre>
 * 1. When focus is requested, finds the ancestor Dialog
 * 2. Hides and shows the dialog if it is not the focused window
 * </pre>
 */
public class DialogFocusTextField extends JTextField {
    /**
     * Read once when the class loads. Later changes to the setting are not seen.
     */
    private static final boolean FOCUS_DIALOG_ENABLED = StringUtils.focusDialogEnabled();

    public DialogFocusTextField() {
    }

    /**
     * Construct a new TextField initialized with the specified columns. The
     * document model is set to the default, the initial string is null.
     */
    public DialogFocusTextField(int columns) {
        super(columns);
    }

    public DialogFocusTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
    }

    @Override
    public void requestFocus() {
        final boolean TRACE_MODE = BaseDialog.isNormalFlow();
        Container d = this;
        // In the normal flow, focus is requested first. The dialog step runs only when the setting
        // is enabled and the field sits inside a JDialog.
        if (TRACE_MODE) {
            super.requestFocus();
            if (!FOCUS_DIALOG_ENABLED) {
                return;
            }
            d = SwingUtilities.getAncestorOfClass(JDialog.class, this);
        }
        if (d != null) {
            Window fw = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();

            if (TRACE_MODE) {
                // Already the focused window, so no hide/show cycle is needed.
                if (d == fw) {
                    return;
                }
                // Asks for focus within the dialog before hiding and reshowing it to bring it to
                // the front.
                requestFocusInWindow();
                d.hide();
            }
            d.show();
        }
    }
}
