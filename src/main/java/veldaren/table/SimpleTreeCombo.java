/*
 * Combo that shows one node of a tree wrapped in an ItemEntry and keeps the tree's root for its
 * popup. Each add, whether a list through addAll or a single node through addItem or chooseItem,
 * clears the items and leaves only the last node as the selected entry.
 */
package veldaren.table;

import java.util.List;

import veldaren.PopupComboBase;
import veldaren.plaf.JtsComboBoxUI;

public class SimpleTreeCombo<T extends TreeNodeItem> extends PopupComboBase
        implements ItemSink<T> {

    private JtsComboBoxUI ui;
    private T value;

    public SimpleTreeCombo() {
        updateUI();
    }

    @Override
    public final void updateUI() {
        if (ui == null) {
            ui = new SimpleTreeComboUI (this);
        }
        setUI(ui);
    }

    @SuppressWarnings("unchecked")
    public T getSelectedValue() {
        Object obj = getSelectedItem();
        ItemEntry item = obj instanceof ItemEntry
                ? (ItemEntry) obj : null;

        // Unwraps the node from the selected ItemEntry; any other selection, null included, gives
        // null.
        return (item == null) ? null : (T) item.getItem();
    }

    @Override
    public void setRoot(T value) {
        this.value = value;
    }

    @Override
    public void addAll(List<T> items) {
        removeAllItems();

        if ((items != null) && (items.size() > 0)) {
            // For [A, B] only B is shown and selected.
            addAndSelect(items.get(items.size() - 1));
        } else {
            setSelectedItem(null);
        }
    }

    /** Like addAll, the node becomes the only entry and is selected. */
    @Override
    public void addItem(T node) {
        addAll(node == null ? null : java.util.Collections.singletonList(node));
    }

    /** The root whose tree the popup menu shows. */
    static <T extends TreeNodeItem> T getValue(SimpleTreeCombo<T> combo) {
        return combo.value;
    }

    /** Makes the item the combo's selection, as picked from the popup menu, and closes the popup. */
    static <T extends TreeNodeItem> void chooseItem(SimpleTreeCombo<T> combo, T item) {
        combo.hidePopup();
        combo.addItem(item);
    }

    private void addAndSelect(T item) {
        // Expanded nodes show their name; any other node gets an empty label.
        String label = item.isExpanded()
                ? item.getName() : "";
        ItemEntry entry = new ItemEntry<>(item, label, false);

        addItem(entry);
        setSelectedItem(entry);
    }
}
