package feature.blotter;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Focus of the value fields of a blotter filter panel: a field's text is selected when it gains
 * the focus, and the panel's input is checked again when it loses it.
 */
class FocusHandler implements FocusListener {

    final BlotterFilterPanel owner;

    FocusHandler(BlotterFilterPanel owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent e) {
        JTextComponent text = textOf(e.getComponent());
        if (text != null) {
            // Selected after the focus change settles, so the caret placement does not undo it.
            SwingUtilities.invokeLater(text::selectAll);
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
            BlotterFilterPanel.requestRevalidation(owner);
        }
    }

    private static JTextComponent textOf(Object component) {
        if (component instanceof JTextComponent) {
            return (JTextComponent) component;
        }
        if (component instanceof JSpinner && ((JSpinner) component).getEditor() instanceof JSpinner.DefaultEditor) {
            return ((JSpinner.DefaultEditor) ((JSpinner) component).getEditor()).getTextField();
        }
        return null;
    }
}
