/*
 * Base for a two-model list editor: the final addItem, editItem and deleteItem methods act on a
 * JList showing the first model, ask subclass hooks whether to go ahead, then refresh that model
 * and fix the list's selection. The window passed to canAdd and canEdit is the one holding the
 * JList, and is null if it has none. Import, export and validation only delegate to abstract
 * hooks.
 */
package jfa;

import java.awt.Window;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import advisor.DataListModel;

import ji18n.Language;

import jutils.StringUtils;

public abstract class ListEditorHandler<T1, T2> {

    private final DataListModel<T1> firstModel;
    private final DataListModel<T2> secondModel;

    public abstract boolean canAdd(Window window);

    public abstract boolean canEdit(Window window, int index);

    public abstract void onOk();

    public abstract void onImport();

    public abstract void onExport();

    public abstract void onValidate();

    public DataListModel<T1> getFirstModel() {
        return firstModel;
    }

    public DataListModel<T2> getSecondModel() {
        return secondModel;
    }

    public ListEditorHandler(DataListModel<T1> firstModel, DataListModel<T2> secondModel) {
        this.firstModel = firstModel;
        this.secondModel = secondModel;
    }

    // Removes the item at the given index from the first model
    public void selectItem(int index) {
        getFirstModel().removeItem(index);
    }

    public final void addItem(JList parent) {
        // Ensure dialog is present
        boolean canAdd = canAdd(SwingUtilities.windowForComponent(parent));
        if (!canAdd) {
            return;
        }
        getFirstModel().refresh(); // Notify that fact
        // Selects the last row, where a newly added item is expected to sit; an empty model leaves
        // the selection untouched.
        boolean isSelected = getFirstModel().getSize() > 0;
        if (isSelected) {
            parent.setSelectedIndex(getFirstModel().getSize() - 1);
        }
    }

    public final void editItem(JList parent) {
        // Nothing is selected, or the selection is past the model's end, so there is nothing to
        // edit.
        int itemIndex = selectedIndex(parent);
        if (itemIndex == -1) {
            return;
        }
        // Ensure can edit
        boolean canEdit = canEdit(SwingUtilities.windowForComponent(parent), itemIndex);
        if (!canEdit) {
            return;
        }
        getFirstModel().refresh(); // Notify that fact
    }

    public final void deleteItem(JList parent) {
        // Query whether to remove
        int itemIndex = selectedIndex(parent);
        if (itemIndex == -1) {
            return;
        }
        boolean removeIt = StringUtils.confirm(parent, Language.text("Sure_To_Delete"));
        if (!removeIt) {
            return;
        }
        selectItem(itemIndex);
        // Only when the deleted row was the last one: with 3 items, deleting index 2 leaves size
        // 2, so index 1 is selected; deleting the only item clears the selection.
        if (itemIndex >= getFirstModel().getSize()) {
            if (getFirstModel().getSize() > 0) {
                parent.setSelectedIndex(getFirstModel().getSize() - 1);
            } else {
                parent.clearSelection();
            }
        }
        // Notify that mod
        getFirstModel().refresh();
    }

    public void runImport() {
        onImport();
    }

    public void runExport() {
        onExport();
    }

    public void runValidate() {
        onValidate();
    }

    private int selectedIndex(JList parent) {
        int itemIndex = parent.getSelectedIndex();
        // A selection at or past the model's size, as when the list view lags the model, is
        // treated like -1 (no selection).
        if (itemIndex >= getFirstModel().getSize()) {
            itemIndex = -1;
        }
        return itemIndex;
    }

}
