package veldaren.switchcomponent;

import java.util.List;

import jutils.ArString;

/**
 * Switch model that keeps at most one item selected.
 * Selecting an item clears the previously selected item, and selections
 * with more than one entry are reduced to their first entry.
 * Deselecting an item is only allowed when the flag given to the constructor
 * is set; the same flag is reported by {@link #isEnabled()}.
 */
public class SingleSelectSwitchModel extends SwitchModel {

    /** Flag allowing items to be deselected; also returned by isEnabled() */
    private boolean exclusive = false;

    /**
     * Creates a new SingleSelectSwitchModel with default settings.
     * The flag is disabled, so items cannot be deselected.
     */
    public SingleSelectSwitchModel() {
        this(false);
    }

    /**
     * Creates a new SingleSelectSwitchModel with the specified flag.
     *
     * @param exclusive
     *            true to allow items to be deselected and to report the model as enabled
     */
    public SingleSelectSwitchModel(boolean exclusive) {

        this.exclusive = exclusive;
    }

    @Override
    public void setSelected(int index, boolean selected) {
        // The previously selected item is cleared directly, without notification, before super
        // captures the old selection.
        if (selected) {
            List<SwitchItem> selected_items = getSelectedItems();

            // Only the first selected item is cleared, which keeps at most one item selected.
            if (selected_items.size() > 0) {
                selected_items.get(0).setSelected(false);
            }
            super.setSelected(index, selected);
            return;
        }

        // Deselection is ignored unless the flag given to the constructor is set.
        if (!exclusive) {
            return;
        }
        super.setSelected(index, selected);

    }

    @Override
    public void setSelection(ArString selection) {

        // A selection with more than one entry is cut to its first. For example, "A","B" becomes
        // "A"; empty and single selections pass through unchanged.
        if (selection.size() > 1) {
            selection = new ArString(selection.get(0));
        }

        super.setSelection(selection);
    }

    @Override
    public void applySelection(ArString selection) {

        if (selection.size() > 1) {
            selection = new ArString(selection.get(0));
        }

        super.applySelection(selection);
    }

    @Override
    public boolean isEnabled() {

        return exclusive;
    }

}
