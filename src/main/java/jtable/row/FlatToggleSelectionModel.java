/*
 * Two-state selection: a row reads SELECTED exactly when it is in the shared selected set, and
 * never PARTIAL. toggle and setRowState update that set and then notify through createEvent, which
 * only yields events for selectable rows that have a contract. setAllState selects every table row
 * or clears everything, and ignores the row-type filter it receives.
 */
package jtable.row;

import feature.selector.TristateCheckBox$State;

import java.util.ArrayList;

import jclient.OrderRow;

import jutils.StringUtils;

public class FlatToggleSelectionModel extends AbstractToggleSelectionModel {

    public FlatToggleSelectionModel(ToggleSelectionModel$Source source) {
        super(source);
    }

    @Override
    public TristateCheckBox$State getState(OrderRow row) {
        // PARTIAL is never returned for a single row here.
        return getSelectedRows().contains(row) ? TristateCheckBox$State.SELECTED : TristateCheckBox$State.NOT_SELECTED;
    }

    @Override
    public void toggle(OrderRow row) {
        TristateCheckBox$State state = getState(row);
        TristateCheckBox$State newState = state == TristateCheckBox$State.SELECTED ? TristateCheckBox$State.NOT_SELECTED
                : TristateCheckBox$State.SELECTED;
        setRowState(row, newState);
    }

    @Override
    public void setRowState(OrderRow row, TristateCheckBox$State state) {
        if (state == TristateCheckBox$State.SELECTED) {
            getSelectedRows().add(row);
        } else {
            getSelectedRows().remove(row);
        }
        // The event goes out even when the state did not change, e.g. selecting an already
        // selected row still notifies.
        fireRowStateChange(row, state);
    }

    @Override
    public ToggleSelectionEvent createEvent(OrderRow row, TristateCheckBox$State state) {
        // Rows that are not selectable or have no contract still change state but produce no event.
        if (!row.isSelectable())
            return null;
        if (row.getContract() != null) {
            ToggleSelectionEvent$Type eventType = state == TristateCheckBox$State.SELECTED
                    ? ToggleSelectionEvent$Type.SELECTED : ToggleSelectionEvent$Type.UNSELECTED;
            return new ToggleSelectionEvent(eventType, getSource(), row, row.getContract());
        }
        return null;
    }

    @Override
    public TristateCheckBox$State getStateForCollection(BaseRowTable table) {
        int selectedCount = getSelectedRows().size();
        if (selectedCount == 0)
            return TristateCheckBox$State.NOT_SELECTED;
        // Counts are compared directly: with 5 rows in the model, 3 selected gives PARTIAL and 5
        // selected gives SELECTED.
        int rowCount = table.getRowModel().size();
        return rowCount == getSelectedRows().size() ? TristateCheckBox$State.SELECTED : TristateCheckBox$State.PARTIAL;
    }

    @Override
    public void setAllState(TristateCheckBox$State state, BaseRowTable table, IToggleSelectionModel$SelectedRowType... types) {

        if (state == TristateCheckBox$State.NOT_SELECTED) {
            // Events fire before the set is cleared, so a listener calling getState during
            // notification still sees SELECTED.
            for (OrderRow row : getSelectedRows()) {
                fireRowStateChange(row, TristateCheckBox$State.NOT_SELECTED);
            }
            getSelectedRows().clear();
        } else if (state == TristateCheckBox$State.SELECTED) {
            // The copy keeps the loop independent of row-model changes made by listeners; already
            // selected rows are skipped and get no event.
            for (OrderRow row : new ArrayList<>(table.getRowModel().getUnmodifiableRows())) {
                if (!getSelectedRows().contains(row)) {
                    getSelectedRows().add(row);
                    fireRowStateChange(row, TristateCheckBox$State.SELECTED);
                }
            }
        } else {
            // PARTIAL ends up here and changes nothing.
            StringUtils.logWarn("non-supported selection state %s", state);
        }
    }

}
