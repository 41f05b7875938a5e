package veldaren.switchcomponent;

import java.util.List;

import jutils.ArString;

/**
 * Model of a switch component: an ordered list of switch items, each selected or not, with
 * listeners that follow every change.
 */
public interface MouseHandler extends SwitchSelection {

    int getCount();

    SwitchItem getItem(int index);

    void addListener(Converter listener);

    void removeListener(Converter listener);

    void addItem(SwitchItem item);

    void insertItem(int index, SwitchItem item);

    void removeItem(int index);

    void removeItem(SwitchItem item);

    void setSelected(int index, boolean selected);

    void setSelection(ArString selection);

    void applySelection(ArString selection);

    ArString getSelection();

    List<SwitchItem> getSelectedItems();

    void setSelection(String selection);

    boolean isEnabled();

    boolean isNatCombMode();

    /** Same as getCount. */
    /** Whether every item is selected; false without items. */
    default boolean isAllSelected() {
        return getCount() > 0 && getSelectedItems().size() == getCount();
    }

    /** The labels of the selected items; same as getSelection. */
    @Override
    default ArString getSelectedValues() {
        return getSelection();
    }

    /** Same as setSelection. */
    @Override
    default void setSelectedValues(ArString values) {
        setSelection(values == null ? new ArString() : values);
    }

    /** Selects the item with the label and no others. */
    default void select(String label) {
        setSelection(label);
    }

    /** Selects the items of the selection and no others. */
    default void select(ArString selection) {
        setSelection(selection);
    }

    default int getItemCount() {
        return getCount();
    }

    /** Same as setSelected, but only for a real change, so echoing the selection back fires nothing. */
    default void setChecked(int index, boolean checked) {
        if (getItem(index).isChecked() != checked) {
            setSelected(index, checked);
        }
    }
}
