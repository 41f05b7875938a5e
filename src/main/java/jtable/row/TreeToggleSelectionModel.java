/*
 * Tri-state selection over a row tree: besides the shared selected set it keeps partialRows, and
 * getState checks the selected set first. setRowState sets one row, applies the same state to its
 * direct children, then updateAncestors recomputes every ancestor from its children up to the root
 * via hierarchy.getParent. Events go to listeners for the children first, then the row, then each
 * ancestor bottom-up. Save, restore and select-all also send marker events with no row and
 * NO_CONTRACT so listeners can tell bulk phases apart.
 */
package jtable.row;

import feature.selector.TristateCheckBox$State;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jclient.Contract2;
import jclient.OrderRow;

import jutils.StringUtils;

public class TreeToggleSelectionModel extends AbstractToggleSelectionModel {

    private final TreeRowList hierarchy;
    /**
     * Rows with some but not all visible children selected or partial; only updateAncestors adds
     * to it.
     */
    private HashSet<OrderRow> partialRows = new HashSet<>();

    public TreeToggleSelectionModel(ToggleSelectionModel$Source source, TreeRowList hierarchy) {
        super(source);
        this.hierarchy = hierarchy;
    }

    @Override
    public TristateCheckBox$State getState(OrderRow row) {
        if (getSelectedRows().contains(row))
            return TristateCheckBox$State.SELECTED;
        return partialRows.contains(row) ? TristateCheckBox$State.PARTIAL : TristateCheckBox$State.NOT_SELECTED;
    }

    @Override
    public void toggle(OrderRow row) {
        TristateCheckBox$State state = getState(row);
        // A PARTIAL row toggles to SELECTED, not to NOT_SELECTED.
        TristateCheckBox$State newState = state == TristateCheckBox$State.SELECTED ? TristateCheckBox$State.NOT_SELECTED
                : TristateCheckBox$State.SELECTED;
        setRowState(row, newState);
    }

    @Override
    public void saveSelectionKeys() {
        super.saveSelectionKeys();
        // Sent through fireEvent directly because it has no row for createEvent to work from.
        fireEvent(new ToggleSelectionEvent(ToggleSelectionEvent$Type.SAVE_SELECTION, getSource(), null, Contract2.NO_CONTRACT));
    }

    @Override
    public void restoreSelection(List<OrderRow> list) {
        super.restoreSelection(list);
        // Sent even when no snapshot existed and nothing was restored.
        fireEvent(new ToggleSelectionEvent(ToggleSelectionEvent$Type.RESTORE_SELECTION, getSource(), null, Contract2.NO_CONTRACT));
    }

    @Override
    public void setRowState(OrderRow row, TristateCheckBox$State state) {
        // An explicit state replaces any partial state the row had.
        partialRows.remove(row);
        RowNode node = row.getNode();
        if (state == TristateCheckBox$State.SELECTED) {
            getSelectedRows().add(row);
            // also update all direct node descendants, hidden ones are skipped
            if (node != null && node.hasChildren()) {
                // Only one level down: grandchildren are not changed here, even though their
                // parent's state is.
                for (RowNode child : node.getChildren()) {
                    if (child.getRow().isHidden())
                        continue;
                    partialRows.remove(child.getRow());
                    getSelectedRows().add(child.getRow());
                    fireRowStateChange(child.getRow(), state);
                }
            }
        } else {
            getSelectedRows().remove(row);
            // also update all direct node descendants
            if (node != null && node.hasChildren()) {
                // Unlike selection, hidden children are cleared as well.
                for (RowNode child : node.getChildren()) {
                    partialRows.remove(child.getRow());
                    getSelectedRows().remove(child.getRow());
                    fireRowStateChange(child.getRow(), state);
                }
            }
        }
        fireRowStateChange(row, state);
        // Runs after the row's own event, so listeners see the row change before its ancestors do.
        updateAncestors(row);
    }

    /**
     * Recurses up to the root and fires an event at every level, even when the ancestor's state is
     * unchanged. Example: a parent with three visible children, two selected and one not, becomes
     * PARTIAL; with all three selected it becomes SELECTED.
     */
    private void updateAncestors(OrderRow row) {
        OrderRow parent = hierarchy.getParent(row);
        if (parent != null) {
            // analyze children state, a partially selected child counts as selected
            boolean hasUnselectedChildren = false;
            boolean hasSelectedChildren = false;
            for (RowNode child : parent.getNode().getChildren()) {
                if (child.getRow().isHidden())
                    continue;
                TristateCheckBox$State childState = getState(child.getRow());
                if (childState == TristateCheckBox$State.NOT_SELECTED) {
                    hasUnselectedChildren = true;
                } else if (childState == TristateCheckBox$State.SELECTED || childState == TristateCheckBox$State.PARTIAL) {
                    hasSelectedChildren = true;
                }
            }
            TristateCheckBox$State parentState;
            // A parent whose children are all hidden, or that has none, ends up NOT_SELECTED.
            if (!hasSelectedChildren) {
                parentState = TristateCheckBox$State.NOT_SELECTED;
            } else if (hasUnselectedChildren) {
                parentState = TristateCheckBox$State.PARTIAL;
            } else {
                parentState = TristateCheckBox$State.SELECTED;
            }
            if (parentState == TristateCheckBox$State.NOT_SELECTED) {
                getSelectedRows().remove(parent);
                partialRows.remove(parent);
            } else if (parentState == TristateCheckBox$State.SELECTED) {
                getSelectedRows().add(parent);
                partialRows.remove(parent);
            } else if (parentState == TristateCheckBox$State.PARTIAL) {
                getSelectedRows().remove(parent);
                partialRows.add(parent);
            }
            fireRowStateChange(parent, parentState);
            updateAncestors(parent);
        }
    }

    @Override
    public ToggleSelectionEvent createEvent(OrderRow row, TristateCheckBox$State state) {
        ToggleSelectionEvent$Type eventType;
        // Every row yields an event, whether or not it is selectable or has a contract, and
        // PARTIAL is reported as SELECTED.
        if (state == TristateCheckBox$State.SELECTED || state == TristateCheckBox$State.PARTIAL) {
            eventType = ToggleSelectionEvent$Type.SELECTED;
        } else {
            eventType = ToggleSelectionEvent$Type.UNSELECTED;
        }
        return new ToggleSelectionEvent(eventType, getSource(), row, row.getContract());
    }

    @Override
    public TristateCheckBox$State getStateForCollection(BaseRowTable table) {
        // A selection made only of partial rows falls through to the count check; e.g. 0 selected
        // and 1 partial with 4 table rows gives PARTIAL.
        if (getSelectedRows().size() == 0 && partialRows.size() == 0)
            return TristateCheckBox$State.NOT_SELECTED;
        int rowCount = table.getRowModel().getUnmodifiableRows().size();
        return rowCount == getSelectedRows().size() ? TristateCheckBox$State.SELECTED : TristateCheckBox$State.PARTIAL;
    }

    @Override
    public void setAllState(TristateCheckBox$State state, BaseRowTable table, IToggleSelectionModel$SelectedRowType... type) {

        if (state == TristateCheckBox$State.SELECTED) {
            // BEGIN is sent only when selecting; the finally block below makes sure the matching
            // END is sent even if the bulk update throws.
            fireEvent(new ToggleSelectionEvent(ToggleSelectionEvent$Type.ALL_SELECTION_BEGIN, getSource(), null, Contract2.NO_CONTRACT));
        }

        try {
            if (state == TristateCheckBox$State.NOT_SELECTED) {
                // unselect all matching rows
                HashSet<OrderRow> rows = new HashSet<>();
                for (OrderRow row : getSelectedRows()) {
                    if (matchesTypes(row, type))
                        rows.add(row);
                }
                for (OrderRow row : partialRows) {
                    if (matchesTypes(row, type))
                        rows.add(row);
                }
                for (OrderRow row : rows) {
                    fireRowStateChange(row, TristateCheckBox$State.NOT_SELECTED);
                }
                partialRows.removeAll(rows);
                getSelectedRows().removeAll(rows);
            } else if (state == TristateCheckBox$State.SELECTED) {
                // Rows are added one by one with no child cascade and no ancestor recalculation; a
                // row left in partialRows still reads SELECTED because getState checks the
                // selected set first.
                for (OrderRow row : new ArrayList<>(table.getRowModel().getUnmodifiableRows())) {
                    if (!matchesTypes(row, type))
                        continue;
                    if (!getSelectedRows().contains(row)) {
                        getSelectedRows().add(row);
                        fireRowStateChange(row, TristateCheckBox$State.SELECTED);
                    }
                }
            } else {
                StringUtils.logWarn("non-supported selection state %s", state);
            }
        } finally {
            if (state == TristateCheckBox$State.SELECTED) {
                fireEvent(new ToggleSelectionEvent(ToggleSelectionEvent$Type.ALL_SELECTION_END, getSource(), null, Contract2.NO_CONTRACT));
            }
        }
    }

    @Override
    public void clearSelection() {
        // Partial states go first; the base class then clears the selected rows and empties any
        // saved keys.
        partialRows.clear();
        super.clearSelection();
    }

}
