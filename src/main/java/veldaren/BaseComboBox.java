package veldaren;

import java.util.List;

import syvivio.OrderType;

/**
 * The base of the order type combos: entries can be read and inserted by index, separators
 * ({@link BlankMarker}) cannot be selected, and only accepted values become the selection.
 */
public class BaseComboBox extends FeatureEnabledCombo implements ItemList {

    public BaseComboBox() {
        super(new Object[0]);
    }

    public BaseComboBox(Object[] items) {
        super(items);
    }

    @Override
    protected javax.swing.plaf.ComboBoxUI createUI() {
        return createOrderTypeUI();
    }

    /** The UI the combo is drawn with. */
    protected OrderTypeCombo$OrderTypeComboUI createOrderTypeUI() {
        return new OrderTypeCombo$OrderTypeComboUI(this);
    }

    @Override
    public int getEntryCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int index) {
        return getItemAt(index);
    }

    @Override
    public void insertItem(int index, Object item) {
        insertItemAt(item, index);
    }

    @Override
    public void addItemDirect(Object item) {
        super.addItem(item);
    }

    /** Whether the value may be the combo's value: an order type or a name of one. */
    public boolean isAcceptedValue(Object value) {
        if (value instanceof OrderType) {
            return true;
        }
        return value != null && !(value instanceof BlankMarker) && OrderType.fromName(value.toString()) != null;
    }

    /** Whether the entry can be chosen; separators cannot. */
    @Override
    public boolean isSelectable(Object item) {
        return !(item instanceof BlankMarker) && !(item instanceof ComboSeparator);
    }

    @Override
    public void setSelectedItem(Object item) {
        if (item == null || isSelectable(item)) {
            super.setSelectedItem(item);
        }
    }

    private OrderType defaultValue;

    /** The contract of the selected entry when the entry is one; null when no contract is selected. */
    public jclient.ContractDetails selectedContract() {
        Object selected = getSelectedItem();
        return selected instanceof jclient.ContractDetails ? (jclient.ContractDetails) selected : null;
    }

    /** Offers exactly the given order types. */
    public void setAllowedTypes(List<OrderType> types) {
        populate(types);
        if (getSelectedItem() == null && defaultValue != null) {
            setSelectedItem(defaultValue);
        }
    }

    /** The type selected whenever the selection would otherwise be empty; selected now if offered. */
    public void setDefaultValue(OrderType value) {
        this.defaultValue = value;
        if (value != null) {
            selectValue(value);
        }
    }

    /** Replaces the entries with the list, keeping the selection when it is still there. */
    public void populate(List list) {
        Object selected = getSelectedItem();
        removeAllItems();
        if (list != null) {
            for (Object item : list) {
                addItem(item);
            }
        }
        if (selected != null) {
            setSelectedItem(selected);
        }
    }
}
