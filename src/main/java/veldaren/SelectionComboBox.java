package veldaren;

/**
 * A grouped combo whose value must be one of its entries; typed text that matches no entry does
 * not count as a selection.
 */
public class SelectionComboBox extends GroupedComboBox {

    public SelectionComboBox() {
        super();
    }

    /** Whether the selection is one of the entries. */
    public boolean hasValidSelection() {
        Object selected = getSelectedItem();
        if (selected == null) {
            return false;
        }
        for (int i = 0; i < getItemCount(); i++) {
            Object item = getItemAt(i);
            if (selected.equals(item) || (isEditable() && item != null && item.toString().equals(selected.toString()))) {
                return true;
            }
        }
        return false;
    }
}
