package veldaren;

import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * A combo box whose value can be typed: the typed text is validated and taken as the selection
 * when it is committed. Items can come from a {@link ComboItemsModel} and be reloaded from it.
 */
public class EditableCombo<T> extends KeyHandler<T> {

    private final ComboItemsModel itemsModel;
    private final JLabel label = new JLabel();

    public EditableCombo() {
        this((ComboItemsModel) null);
    }

    public EditableCombo(ComboItemsModel model) {
        super();
        this.itemsModel = model;
        setEditable(true);
        installEditor();
        reloadItems();
        if (model instanceof ComboItemModel) {
            setEditorText(((ComboItemModel) model).getInitialText());
        }
    }

    public EditableCombo(T[] items) {
        this(java.util.Arrays.asList(items), null);
    }

    public EditableCombo(Collection<? extends T> items) {
        this(items, null);
    }

    public EditableCombo(Collection<? extends T> items, ActionListener listener) {
        this((ComboItemsModel) null);
        setItems(items);
        if (listener != null) {
            addActionListener(listener);
        }
    }

    /** The label shown in front of the combo in a form. */
    public JLabel getLabel() {
        label.setLabelFor(this);
        return label;
    }

    public void setLabelText(String text) {
        label.setText(text);
    }

    /** Whether the typed text is a value the combo takes: by default any non-blank text. */
    public boolean isValueValid() {
        String text = getEditorText();
        return text != null && !text.trim().isEmpty();
    }

    /** Loads the items again, e.g. before the combo is used as a cell editor once more. */
    public void resetItems() {
        reloadItems();
    }

    /** Reloads the items and keeps the typed text selected. */
    public void refresh() {
        reload();
    }

    /** Installs the editor the text is typed in; subclasses may install their own. */
    protected void installEditor() {
        setEditor(new BasicComboBoxEditor());
    }

    /** Sets the typed text without changing the items. */
    public void setEditorText(String text) {
        getEditor().setItem(text == null ? "" : text);
    }

    /** Takes the value as the selection; subclasses refuse values they do not accept. */
    public void setValueChecked(Object value) {
        setSelectedItem(value);
    }

    /** Takes the typed text as the selection when it is accepted. */
    public void validateSelection() {
        setValueChecked(getEditorText());
    }

    /** Commits the typed text. */
    public void commit() {
        validateSelection();
    }

    /** Commits the typed text, as commit. */
    public void commitEdit() {
        commit();
    }

    /** Replaces the items with those of the model, keeping the typed text. */
    @SuppressWarnings("unchecked")
    public void reloadItems() {
        if (itemsModel == null) {
            return;
        }
        String text = getEditorText();
        List<?> items = itemsModel.getItems();
        removeAllItems();
        if (items != null) {
            for (Object item : items) {
                addItem((T) item);
            }
        }
        setEditorText(text);
    }

    /** Reloads the items and selects the typed text again. */
    public void reload() {
        String text = getEditorText();
        reloadItems();
        if (text != null && !text.isEmpty()) {
            selectText(text);
        }
    }

    /** Clears the selection and the typed text. */
    public void reset() {
        setSelectedIndex(-1);
        setEditorText("");
    }
}
