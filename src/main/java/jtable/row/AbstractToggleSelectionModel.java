/*
 * Keeps the selected-row set that subclasses share, a listener set, and a saved set of row keys
 * used to reselect rows after the row list is rebuilt. Subclasses decide per-row states and build
 * events; fireRowStateChange passes a row and state through the subclass's createEvent and
 * delivers any non-null result to the listeners. restoreSelection does nothing until
 * saveSelectionKeys has run. It reselects rows through the subclass's setRowState, so that
 * subclass's cascade and event rules apply.
 */
package jtable.row;

import feature.selector.TristateCheckBox$State;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import jclient.OrderRow;

import jutils.StringUtils;

public abstract class AbstractToggleSelectionModel implements SelectionStore {

    private final ToggleSelectionModel$Source source;
    private HashSet<OrderRow> selectedRows = new HashSet<>();
    private HashSet<String> selectedKeys;
    /**
     * A copy-on-write set lets a listener add or remove listeners from inside onToggle without a
     * ConcurrentModificationException; the running loop keeps iterating its snapshot.
     */
    private Set<ToggleSelectionListener> listeners = new CopyOnWriteArraySet<>();

    protected ToggleSelectionModel$Source getSource() {
        return source;
    }

    protected Set<OrderRow> getSelectedRows() {
        return selectedRows;
    }

    public AbstractToggleSelectionModel(ToggleSelectionModel$Source source) {
        this.source = source;
    }

    @Override
    public void addListener(ToggleSelectionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ToggleSelectionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void destroy() {
        listeners.clear();
    }

    public void fireRowStateChange(OrderRow row, TristateCheckBox$State state) {
        ToggleSelectionEvent event = createEvent(row, state);
        if (event != null)
            fireEvent(event);
    }

    protected void fireEvent(ToggleSelectionEvent event) {
        // the first failing listener stops the notification
        try {
            for (ToggleSelectionListener l : listeners) {
                l.onToggle(event);
            }
        } catch (Exception ex) {
            // The exception is logged and not rethrown, so the setRowState or setAllState that
            // triggered the event carries on.
            StringUtils.logWarn("toggle selection model, notification failed", ex);
        }
    }

    /**
     * True as soon as one type accepts the row; with no types passed the loop never runs and the
     * result is false, so callers that filter on it match nothing.
     */
    protected boolean matchesTypes(OrderRow row, IToggleSelectionModel$SelectedRowType... types) {
        boolean result = false;
        for (IToggleSelectionModel$SelectedRowType type : types) {
            if (type.accept(row)) {
                result = true;
                break;
            }
        }
        return result;
    }

    private String rowKey(OrderRow row) {
        // Every row that is not a DateSpinnerConfig gets this same key, so such rows are saved and
        // restored as one group.
        if (!(row instanceof DateSpinnerConfig))
            return "";
        return ((DateSpinnerConfig) row).getKey();
    }

    @Override
    public void saveSelectionKeys() {
        // Replaces any earlier snapshot rather than merging with it.
        selectedKeys = new HashSet<>();
        for (OrderRow row : selectedRows) {
            selectedKeys.add(rowKey(row));
        }
    }

    @Override
    public void restoreSelection(List<OrderRow> list) {
        // Null means nothing was saved or the snapshot was already used.
        if (selectedKeys == null)
            return;
        if (selectedKeys.size() > 0) {
            for (OrderRow row : list) {
                final String key = rowKey(row);
                // Already selected rows are skipped so they get no second event.
                if (!selectedRows.contains(row) && selectedKeys.contains(key)) {
                    setRowState(row, TristateCheckBox$State.SELECTED);
                }
            }
            // The snapshot is used once; an empty snapshot is not reset to null and stays until
            // the next save.
            selectedKeys = null;
        }
    }

    @Override
    public boolean hasSavedSelection() {
        if (selectedKeys == null)
            return false;
        return selectedKeys.size() > 0;
    }

    @Override
    public void clearSelection() {
        selectedRows.clear();
        // The keys are emptied rather than nulled, so hasSavedSelection reports false and a later
        // restoreSelection selects nothing.
        if (selectedKeys == null)
            return;
        selectedKeys.clear();
    }

}
