package veldaren;

import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

/**
 * A caret that selects the whole text when the field gets the focus by a click, while the flag
 * says so; a click in a focused field places the caret as usual.
 */
class SelectAllCaret extends DefaultCaret {

    private final JTextComponent field;
    private final AtomicBoolean selectOnFocus;

    SelectAllCaret(JTextComponent field, AtomicBoolean selectOnFocus) {
        this.field = field;
        this.selectOnFocus = selectOnFocus;
    }

    @Override
    public void focusGained(FocusEvent e) {
        super.focusGained(e);
        if (!e.isTemporary()) {
            selectOnFocus.set(e.getCause() == FocusEvent.Cause.MOUSE_EVENT);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        if (selectOnFocus.getAndSet(false) && SwingUtilities.isLeftMouseButton(e)) {
            SwingUtilities.invokeLater(field::selectAll);
        }
    }
}
