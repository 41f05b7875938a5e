/*
 * An editable combo box for order-entry fields. It installs a ComboTextEditor, colors the box and
 * editor to show validity with an optional tooltip, and forwards watermark text to the editor's
 * JtsTextField. It also returns itself as a JComboBox. initEditor is a hook for subclasses, called
 * from the constructor with the editor's text field.
 */
package feature.roe;

import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import veldaren.KeyHandler;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.document.JtsTextField;

public class WatermarkComboBox<T> extends KeyHandler<T> implements RoeEntryField {

    /**
     * A shared empty array, so the no-argument constructor starts with no items.
     */
    private static final String[] EMPTY_ITEMS = new String[0];

    private boolean valid;

    WatermarkComboBox() {
        this(EMPTY_ITEMS);
    }

    WatermarkComboBox(final Object[] items) {
        super(items);
        final ComboTextEditor inputField = new ComboTextEditor();
        setEditor(inputField);
        // Runs during construction, before any subclass field initializers, so an override must
        // not rely on subclass fields.
        initEditor(inputField.getTextField());
    }

    protected void initEditor(final JTextField editor) {
    }

    /** Removes every item, e.g. before the box is filled again with new choices. */
    public void clearItems() {
        removeAllItems();
    }

    @Override
    public void setValidField(final boolean valid) {
        // Passing null clears any tooltip left by an earlier invalid state.
        setValidField(valid, null);
    }

    @Override
    public void setValidField(final boolean valid, final String invalidless) {
        final Color background = (valid ? ComponentUtils.VALID_COLOR : ComponentUtils.INVALID_COLOR);
        setBackground(background);
        getEditor().getEditorComponent().setBackground(background);
        setToolTipText(invalidless);
        this.valid = valid;
    }

    public boolean isValidField() {
        return this.valid;
    }

    @Override
    public void watermark(final String text) {
        ((JtsTextField)getEditor().getEditorComponent()).watermark(text);
    }

    @Override
    public JComboBox asComboBox() {
        return this;
    }

    // Drops all items and keeps only the typed text as the selection
    public String getText() {
        // The editor text is captured before removeAllItems, so the typed entry is what gets
        // returned. For example, typed "ABC" is returned and, with the guard off, selected again.
        String value = this.getEditorText();
        boolean guard = OrderPanel.isSuspended();
        this.removeAllItems();
        if (!guard && StringUtils.isNotEmpty(value)) {
            this.setSelectedItem(value);
        }
        return value;
    }
}
