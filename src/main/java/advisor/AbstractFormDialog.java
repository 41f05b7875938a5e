/*
 * Routes list selection, add and edit through the subclass's checkItem and then refreshView, and
 * hands export, import and validation to separate controller objects. Subclasses supply checkItem,
 * which receives null when a new item is being added or the row's item when one is edited, and
 * refreshView, which runs after each successful step. The selection, add, edit and button handlers
 * are final, so subclasses only shape them through these two hooks.
 */
package advisor;

import java.awt.Window;

public abstract class AbstractFormDialog extends ListEditorPanel  implements AllocationInputs {
    private final Account2 controller;

    public Account2 getController() {
        return controller;
    }

    public abstract void refreshView();

    public abstract boolean checkItem(Window parent, Object item);

    public AbstractFormDialog(Account2 advisorInput, DataListModel mA, DataListModel mB) {
        super(mA, mB);
        controller = advisorInput;
    }

    @Override
    public final void selectItem(int row) {
        super.selectItem(row);
        refreshView();
    }

    @Override
    public final boolean canAdd(Window parent) {
        boolean available = checkItem(parent, null);
        if (available) refreshView();
        return available;
    }

    @Override
    public final boolean canEdit(Window parent, int row) {
        boolean valid = false;
        // Out-of-range rows and null items return false without calling checkItem; for example,
        // row 5 of a 5-item source fails the bound check.
        if (row >= 0 && row < getFirstModel().getSource().size()) {
            Object item = getFirstModel().getSource().getItem(row);
            if (item != null) {
                if (checkItem(parent, item)) {
                    refreshView();
                    valid = true;
                }
            }
        }
        return valid;
    }

    @Override
    public final void onExport() {
        new AccessMarkerB().export();
    }

    @Override
    public final void onImport() {
        new ImportController().runImport(this);
    }

    @Override
    public final void onValidate() {
        new ValidationController().validate(this);
    }

    @Override
    public final void onOk() {
    }

    /**
     * The view is refreshed first, then both list models reload.
     */
    @Override
    public void onDataChanged() {
        refreshView();
        getFirstModel().refresh();
        getSecondModel().refresh();
    }
}
