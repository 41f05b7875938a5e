package ixnorel;

import java.awt.Window;

import javax.swing.JOptionPane;

import advisor.DataListModel;
import advisor.KeyedItemList;
import advisor.ListEditorPanel;

/**
 * Edits a list of plain text entries: adding or editing an entry asks for its text in an
 * OK/Cancel prompt, and the entry is stored only when the prompt is confirmed with OK.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class OkCancelDialog extends ListEditorPanel {

    private final DataListModel model;

    protected OkCancelDialog(DataListModel model) {
        super(model, null);
        this.model = model;
    }

    /** The entries being edited. */
    protected KeyedItemList getEntries() {
        return model.getSource();
    }

    /** Asks for a new entry; true when one was added. */
    public boolean canAdd(Window parent) {
        String text = prompt(parent, "");
        if (text == null || getEntries().containsKey(text)) {
            return false;
        }
        getEntries().add(text);
        return true;
    }

    /** Asks for the new text of the entry in the row; true when it was changed. */
    public boolean canEdit(Window parent, int row) {
        KeyedItemList entries = getEntries();
        if (row < 0 || row >= entries.size()) {
            return false;
        }
        String before = entries.keyAt(row);
        String text = prompt(parent, before);
        if (text == null || text.equals(before) || entries.containsKey(text)) {
            return false;
        }
        entries.replaceKey(text, before, text);
        return true;
    }

    /** The trimmed text entered, or null when the prompt was cancelled or left empty. */
    protected String prompt(Window parent, String initial) {
        Object value = JOptionPane.showInputDialog(parent, null, null, JOptionPane.PLAIN_MESSAGE, null, null, initial);
        String text = value == null ? "" : value.toString().trim();
        return text.isEmpty() ? null : text;
    }

    /** Called when the list is confirmed with OK. */
    public abstract void onOk();
}
