/*
 * Copies the view's current contents into an AbstractField whenever the view loses focus or a key
 * is released, so the field follows edits keystroke by keystroke.
 */
package scanner.filter;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import scanner.filter.ui.FilterComponent2;

class FieldFocusKeyListener extends FocusAdapter implements KeyListener {
    private final FilterComponent2 view;

    private final FilterContext filter;

    final AbstractField field;

    public FieldFocusKeyListener(AbstractField field, FilterComponent2 view, FilterContext filter) {
        this.field = field;
        this.view = view;
        this.filter = filter;
    }

    public void focusLost(FocusEvent fe) {
        this.field.updateFromView(this.view, this.filter);
    }

    /**
     * Only keyReleased triggers an update, so each keystroke updates the field once. Pressed and
     * typed events do nothing.
     */
    public void keyPressed(KeyEvent arg0) {}

    public void keyTyped(KeyEvent arg0) {}

    public void keyReleased(KeyEvent arg0) {
        this.field.updateFromView(this.view, this.filter);
    }
}
