package veldaren;

import java.awt.Color;
import java.util.Collection;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A typed combo box that can be driven from the keyboard: the static helpers select items by the
 * keys a user types while a table cell or another component has the focus.
 */
public class KeyHandler<T> extends JComboBox<T> {

    /** Typing pauses longer than this start a new search text. */
    private static final long TYPING_RESET_MS = 1000;

    private static final String TYPED_TEXT = "KeyHandler.typedText";
    private static final String TYPED_AT = "KeyHandler.typedAt";

    private String watermark;

    public KeyHandler() {
        super();
    }

    /** A box holding the items; the array may be of any element type the box's values share. */
    @SuppressWarnings("unchecked")
    public KeyHandler(Object[] items) {
        super((T[]) items);
    }

    public KeyHandler(ComboBoxModel<T> model) {
        super(model);
    }

    public KeyHandler(Collection<? extends T> items) {
        super();
        setItems(items);
    }

    /** An empty box in the font of the font type. */
    public KeyHandler(feature.font.FontType fontType) {
        super();
        if (fontType != null) {
            setFont(fontType.font());
        }
    }

    /** Returns this box as a plain combo box. */
    public JComboBox asComboBox() {
        return this;
    }

    @SuppressWarnings("unchecked")
    public T getSelectedValue() {
        return (T) getSelectedItem();
    }

    public void setSelectedValue(T value) {
        setSelectedItem(value);
    }

    /** Selects the value when it is one of the items; otherwise keeps the current selection. */
    public void selectItem(T value) {
        selectValue(value);
    }

    /** Sizes the box to show the text, whatever the type of its items; null sizes it to the items. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setPrototypeDisplayValue(CharSequence text) {
        ((JComboBox) this).setPrototypeDisplayValue(text == null ? null : text.toString());
    }

    /** Selects the entry at the index; an index outside the list leaves the selection alone. */
    public void selectIndex(int index) {
        if (index >= 0 && index < getItemCount()) {
            setSelectedIndex(index);
        }
    }

    public void selectValue(T value) {
        for (int i = 0; i < getItemCount(); i++) {
            T item = getItemAt(i);
            if (item == value || (item != null && item.equals(value))) {
                setSelectedIndex(i);
                return;
            }
        }
    }

    /** Whether the value is one of the items. */
    public boolean containsItem(Object value) {
        for (int i = 0; i < getItemCount(); i++) {
            if (java.util.Objects.equals(getItemAt(i), value)) {
                return true;
            }
        }
        return false;
    }

    /** Short form of {@link #getSelectedValue()}. */
    public T m() {
        return getSelectedValue();
    }

    /** Short form of {@link #setItems(Collection)}. */
    public void b(List<T> items) {
        setItems(items);
    }

    /** Short form of {@link #setSelectedValue(Object)}. */
    public void c(T value) {
        setSelectedValue(value);
    }

    /** Replaces all items, keeping the selected one when it is still among them. */
    @SafeVarargs
    public final void setItems(T... items) {
        setItems(items == null ? List.<T>of() : java.util.Arrays.asList(items));
    }

    /** Replaces all items and selects the one at the index, or the given one for a negative index. */
    public void setItems(T[] items, int index, T selected) {
        setItems(items == null ? List.<T>of() : java.util.Arrays.asList(items));
        if (index >= 0 && index < getItemCount()) {
            setSelectedIndex(index);
        } else {
            setSelectedItem(selected);
        }
    }

    public void setItems(Collection<? extends T> items) {
        Object selected = getSelectedItem();
        removeAllItems();
        if (items != null) {
            for (T item : items) {
                addItem(item);
            }
        }
        if (selected != null) {
            setSelectedItem(selected);
        }
    }

    /**
     * Replaces the combo's items with the elements, keeping what the editor of an editable combo
     * shows.
     */
    public void setElements(Collection<? extends T> elements) {
        Object text = isEditable() && getEditor() != null ? getEditor().getItem() : null;
        setItems(elements);
        if (text != null) {
            getEditor().setItem(text);
        }
    }

    /** Shows the text in the editor of an editable combo. */
    public void setEditorText(String text) {
        if (getEditor() != null) {
            getEditor().setItem(text == null ? "" : text);
        }
    }

    /** Selects the item; null clears the selection. */
    public void setSelection(Object value) {
        setSelectedItem(value);
    }

    /** Selects the item holding the value; the same as setSelection. */
    public void setValue(Object value) {
        setSelection(value);
    }

    /**
     * Replaces all items and selects the one at the index, or the given one for a negative index.
     * The new list goes in as a fresh model, so no action event is fired.
     */
    public void refresh(List<? extends T> items, int index, Object selected) {
        javax.swing.DefaultComboBoxModel<T> model = new javax.swing.DefaultComboBoxModel<>();
        if (items != null) {
            for (T item : items) {
                model.addElement(item);
            }
        }
        model.setSelectedItem(index >= 0 && index < model.getSize() ? model.getElementAt(index) : selected);
        setModel(model);
    }

    /** Puts the file first in the list, unless it is there already, and selects it. */
    @SuppressWarnings("unchecked")
    public void addFile(mivalia.FileInfo file) {
        if (file == null) {
            return;
        }
        int index = indexOfFile(file);
        if (index < 0) {
            insertItemAt((T) file, 0);
            index = 0;
        }
        setSelectedIndex(index);
    }

    /**
     * Selects the entry of the file, adding it first when it is missing. Nothing happens when the
     * file is already selected, so no action event is fired for it again.
     */
    public void selectFile(mivalia.FileInfo file) {
        if (file == null || file.equals(getSelectedItem())) {
            return;
        }
        addFile(file);
    }

    /** Index of the entry naming the same file, or -1. */
    private int indexOfFile(mivalia.FileInfo file) {
        for (int i = 0; i < getItemCount(); i++) {
            if (file.equals(getItemAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Adds the items after the present ones. */
    public void addItems(Collection<? extends T> items) {
        if (items != null) {
            for (T item : items) {
                addItem(item);
            }
        }
    }

    public void clear() {
        removeAllItems();
    }

    /** Selects the first item whose text equals the given text, ignoring case. */
    public void selectText(String text) {
        int index = indexOfText(this, text, false);
        if (index >= 0) {
            setSelectedIndex(index);
        } else if (isEditable()) {
            setSelectedItem(text);
        }
    }

    /** The text of the selection, or what is typed in the editor of an editable box. */
    public String getSelectedText() {
        if (isEditable()) {
            return getEditorText();
        }
        Object selected = getSelectedItem();
        return selected == null ? null : selected.toString();
    }

    /** The text typed into the editor, or the selection's text when the box is not editable. */
    public String getEditorText() {
        if (getEditor() != null && getEditor().getEditorComponent() instanceof JTextField) {
            return ((JTextField) getEditor().getEditorComponent()).getText();
        }
        Object selected = getSelectedItem();
        return selected == null ? "" : selected.toString();
    }

    public void setFieldEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    /** Colors the box to show whether its value is valid. */
    public void setValidField(boolean valid) {
        setValidField(valid, null);
    }

    /** Colors the box to show whether its value is valid; the message becomes the tooltip. */
    public void setValidField(boolean valid, String message) {
        Color background = valid ? UIManager.getColor("ComboBox.background") : new Color(255, 200, 200);
        setBackground(background);
        setToolTipText(valid ? null : message);
    }

    /** Sets the hint shown in the editor while it is empty. */
    public void watermark(String text) {
        watermark = text;
        if (getEditor() != null && getEditor().getEditorComponent() instanceof JTextField) {
            ((JTextField) getEditor().getEditorComponent()).putClientProperty("JTextField.placeholderText", text);
        }
        repaint();
    }

    public String getWatermark() {
        return watermark;
    }

    /** Selects the next item after the current one whose text starts with the key. */
    public static void selectByKey(JComboBox<?> combo, String key) {
        if (combo == null || key == null || key.isEmpty()) {
            return;
        }
        int count = combo.getItemCount();
        int start = combo.getSelectedIndex();
        for (int step = 1; step <= count; step++) {
            int index = (start + step + count) % count;
            if (startsWith(combo.getItemAt(index), key)) {
                combo.setSelectedIndex(index);
                return;
            }
        }
    }

    /** Selects the first item whose text starts with the prefix. */
    public static void selectByPrefix(JComboBox<?> combo, String prefix) {
        if (combo == null || prefix == null || prefix.isEmpty()) {
            return;
        }
        int index = indexOfText(combo, prefix, true);
        if (index >= 0) {
            combo.setSelectedIndex(index);
        }
    }

    /**
     * Adds the text to what was typed just before and selects the first item starting with the
     * whole; after a pause the typed text starts anew.
     */
    public static void selectByTyping(JComboBox<?> combo, String text) {
        if (combo == null || text == null) {
            return;
        }
        long now = System.currentTimeMillis();
        Object at = combo.getClientProperty(TYPED_AT);
        Object before = combo.getClientProperty(TYPED_TEXT);
        String typed = (at instanceof Long && now - (Long) at < TYPING_RESET_MS && before != null) ? before + text : text;
        combo.putClientProperty(TYPED_TEXT, typed);
        combo.putClientProperty(TYPED_AT, now);
        int index = indexOfText(combo, typed, true);
        if (index >= 0) {
            combo.setSelectedIndex(index);
        } else if (typed.length() > text.length()) {
            // The longer text matches nothing: search for the new key alone.
            combo.putClientProperty(TYPED_TEXT, text);
            selectByKey(combo, text);
        }
    }

    /** Types the text into an editable box, or selects by typing in a fixed one. */
    public static void typeText(JComboBox<?> combo, String text) {
        if (combo == null || text == null) {
            return;
        }
        if (combo.isEditable() && combo.getEditor().getEditorComponent() instanceof JTextField) {
            JTextField field = (JTextField) combo.getEditor().getEditorComponent();
            field.setText(field.getText() + text);
            field.requestFocusInWindow();
        } else {
            selectByTyping(combo, text);
        }
    }

    private static boolean startsWith(Object item, String prefix) {
        return item != null && item.toString().regionMatches(true, 0, prefix, 0, prefix.length());
    }

    private static int indexOfText(JComboBox<?> combo, String text, boolean prefix) {
        if (text == null) {
            return -1;
        }
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            if (item == null) {
                continue;
            }
            if (prefix ? startsWith(item, text) : item.toString().equalsIgnoreCase(text)) {
                return i;
            }
        }
        return -1;
    }
}
