package veldaren.switchcomponent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jutils.ArString;

/**
 * Model implementation for switch components that manages selection state and item collections.
 * This class provides the data model for switch components, handling item storage,
 * selection state management, and notification of changes to registered listeners.
 * It also records whether natural combination mode was requested.
 */
public class SwitchModel implements MouseHandler {

    /** Collection of registered listeners for model change notifications */
    private final Set<Converter> listeners = new HashSet<Converter>();
    /** Collection of switch items managed by this model */
    private final List<SwitchItem> items = new ArrayList<SwitchItem>();
    /**
     * Set only by the String constructor; every other constructor leaves it false.
     */
    private boolean natCombMode = false;

    /**
     * Creates a new SwitchModel by copying items from another MouseHandler.
     *
     * @param mouseHandler
     *            source model
     */
    public SwitchModel(MouseHandler mouseHandler) {
        // Copies each item through the SwitchItem copy constructor, so icons and click handlers
        // are not carried over, and no listeners are copied from the source.
        for (int i = 0; i < mouseHandler.getCount(); ++i) {
            addItem(new SwitchItem(mouseHandler.getItem(i)));
        }
    }

    /**
     * Creates a new empty SwitchModel with default settings.
     * The model starts with no items and natural combination mode disabled.
     */
    public SwitchModel() {

    }

    /**
     * Creates a new SwitchModel with the specified natural combination mode setting.
     *
     * @param combMode
     *            the combination mode setting; if "NATCOMB" (case-insensitive),
     *            natural combination mode is enabled
     */
    public SwitchModel(String combMode) {
        // The constant is the receiver, so a null combMode yields false instead of throwing.
        natCombMode = ("NATCOMB").equalsIgnoreCase(combMode);
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public SwitchItem getItem(int index) {

        return items.get(index);
    }

    /**
     * Listeners are kept in a HashSet: adding the same listener twice registers it once, and the
     * notification order is unspecified.
     */
    @Override
    public void addListener(Converter listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Converter listener) {
        listeners.remove(listener);
    }

    /** Registers a listener of the model's changes; same as addListener. */
    public void addChangeListener(Converter listener) {
        addListener(listener);
    }

    @Override
    public void addItem(SwitchItem item) {
        insertItem(getCount(), item);
    }

    @Override
    public void insertItem(int index, SwitchItem item) {
        // An index below 0 or above getCount() makes ArrayList throw before any listener is
        // notified.
        items.add(index, item);
        notifyInserted(index);
    }

    @Override
    public void removeItem(int index) {
        // An index at or past the end is ignored; a negative index still makes ArrayList throw.
        if (index < items.size()) {
            items.remove(index);
            notifyRemoved(index);
        }
    }

    @Override
    public void removeItem(SwitchItem item) {
        // SwitchItem does not override equals, so this finds the first entry that is the same
        // object.
        int index = items.indexOf(item);
        if (index >= 0) {
            removeItem(index);
        }
    }

    private void notifyInserted(int index) {
        for (Converter listener : listeners) {
            listener.onInserted(index);
        }
    }

    private void notifyRemoved(int index) {
        for (Converter listener : listeners) {
            listener.onRemoved(index);
        }
    }

    private void notifyChanged(int position, boolean selected) {

        for (Converter listener : listeners) {
            listener.onChanged(position, selected);
        }
    }

    @Override
    public void setSelected(int index, boolean selected) {
        // The old selection is captured before the change so listeners receive both states. Both
        // events fire even when the state did not change.
        ArString oldSelection = getSelection();
        items.get(index).setSelected(selected);
        notifyChanged(index, selected);
        notifySelectionChanged(oldSelection, getSelection());
    }

    /**
     * Sets the selection state of an item by its label.
     * This method finds the item with the matching label and updates its selection state.
     *
     * @param label
     *            the label of the item to select/deselect
     * @param selected
     *            true to select the item, false to deselect it
     */
    public void setSelected(String label, boolean selected) {

        // Only the first item whose label matches is changed; no match leaves the model untouched.
        // An item with a null label throws here.
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).getLabel().equals(label)) {

                setSelected(i, selected);
                break;
            }
        }
    }

    /**
     * Checks if an item with the specified label is currently selected.
     * This method searches for an item with the matching label and returns its selection state.
     *
     * @param label
     *            the label of the item to check
     * @return true if the item is found and selected, false otherwise
     */
    public boolean isSelected(String label) {
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).getLabel().equals(label)) {
                return items.get(i).isSelected();

            }
        }

        // An unknown label is reported as not selected.
        return false;
    }

    @Override
    public void setSelection(ArString selection) {
        ArString oldSelection = getSelection();
        applySelection(selection);
        notifySelectionChanged(oldSelection, getSelection());
    }

    @Override
    public void applySelection(ArString selection) {
        // Every item is set, so labels absent from the selection are deselected. No listener is
        // notified; setSelection adds the notification.
        for (SwitchItem s : items) {
            boolean state = selection.contains(s.getLabel());
            s.setSelected(state);
        }
    }

    @Override
    public ArString getSelection() {
        // A new ArString is built on each call, in item order, so callers may keep or change it
        // without affecting the model.
        ArString sel = new ArString();
        for (SwitchItem item : items) {
            if (item.isSelected()) {
                sel.add(item.getLabel());
            }
        }
        return sel;
    }

    @Override
    public List<SwitchItem> getSelectedItems() {
        List<SwitchItem> selectedItems = new ArrayList<SwitchItem>();
        for (SwitchItem item : items) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    private void notifySelectionChanged(ArString oldSelection, ArString newSelection) {
        for (Converter listener : listeners) {
            listener.onSelectionChanged(oldSelection, newSelection);
        }

    }

    @Override
    public void setSelection(String selection) {
        setSelection(new ArString(selection));
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Checks if natural combination mode is enabled.
     *
     * @return true if natural combination mode is active, false otherwise
     */
    @Override
    public boolean isNatCombMode() {
        return natCombMode;
    }

}
