package jtable.expandable;

import java.util.Collection;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import belvalio.IContentProvider;

import jalrotor.base.AccountTableModel;
import jalrotor.portfolio.DrillDownState;

/**
 * An account table model whose rows can be expanded and collapsed: the rows and columns are the
 * source model's, the expansion states those of the expandable support, kept under the key.
 */
public class ExpandableModel extends AbstractTableModel implements ExpandableRowModel, ExpandableGroupModel {

    /** The column of the row labels, where a group row shows whether it is expanded. */
    public static final int KEY_COLUMN = 0;

    private final AccountTableModel tableModel;
    private final ExpandableTableSupport support;
    private final TrailingColumn trailingColumn = new TrailingColumn();
    private final ViewRows viewRows = new ViewRows();
    /** The top rows in their order; empty when the model was given none. */
    private final ExpandableKeys rootKeys;
    /** Told, with the model as source, whenever rows are expanded or collapsed. */
    private final jutils.ChangeListeners changeNotifier = new jutils.ChangeListeners();

    public ExpandableModel(IContentProvider contentProvider, String key, AccountTableModel tableModel, Collection<String> initialKeys) {
        this(contentProvider, key, tableModel, new ExpandableKeys(), initialKeys);
    }

    /**
     * A model whose top rows are the root keys, in their order; the required fields are the keys
     * expanded at first.
     */
    public ExpandableModel(IContentProvider contentProvider, String key, AccountTableModel tableModel, ExpandableKeys rootKeys,
            Collection<String> requiredFields) {
        this.tableModel = tableModel;
        this.rootKeys = rootKeys != null ? rootKeys : new ExpandableKeys();
        this.support = new ExpandableTableSupport(contentProvider, key, this, tableModel, requiredFields, true);
        this.support.addChangeListener(e -> changeNotifier.fire(this));
        tableModel.addTableModelListener(e -> {
            support.invalidateRowCache();
            fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
        });
    }

    /** The top rows of the model in their order. */
    public ExpandableKeys getRootKeys() {
        return rootKeys;
    }

    /** Fires, with the model as source, whenever rows are expanded or collapsed. */
    public jutils.ChangeListeners changeNotifier() {
        return changeNotifier;
    }

    /** The model of the account rows. */
    public AccountTableModel getTableModel() {
        return tableModel;
    }

    public ExpandableTableSupport getExpandableSupport() {
        return support;
    }

    /** The key of the row: the account value's key in a grid, else the row's name. */
    @Override
    public String getKey(int row) {
        String key = tableModel.getKey(row);
        return key != null ? key : tableModel.getRowName(row);
    }

    /** Rows of the account model are not nested, so each row's label is its own key. */
    @Override
    public String getLabel(int row) {
        return getKey(row);
    }

    @Override
    public int getKeyColumn() {
        return KEY_COLUMN;
    }

    /** The expandable support was switched on or off: every row may show differently. */
    @Override
    public void enabledChanged() {
        fireTableDataChanged();
    }

    @Override
    public ExpandableTableSupport getExpansionModel() {
        return support;
    }

    /** True when any group row of the model is expanded. */
    public boolean hasExpandedRows() {
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            if (support.getDrillDownState(row) == DrillDownState.EXPANDED) {
                return true;
            }
        }
        return false;
    }

    /** Whether the column holds the rows' expand indicators: the first, label column. */
    public boolean isExpandable(int column) {
        return column == KEY_COLUMN && tableModel.getColumnCount() > 0;
    }

    /** True when the row under the key is expanded. */
    public boolean isExpanded(String key) {
        return Boolean.TRUE.equals(support.getState(key));
    }

    @Override
    public int getRowCount() {
        return tableModel.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(row, column);
    }

    /** The model of the account rows; the same as getTableModel. */
    public AccountTableModel getAccountModel() {
        return tableModel;
    }

    /** The column of the row index numbers, as the account model gives it; -1 for none. */
    public int getIndexColumn() {
        return tableModel.getIndexColumn();
    }

    /** The filler column after the value columns, shown only while visible. */
    public TrailingColumn getTrailingColumn() {
        return trailingColumn;
    }

    /** The header tooltip of the model column, as the account model gives it. */
    public String getColumnToolTip(int column) {
        return tableModel.getColumnTooltip(column);
    }

    /** Whether the column shows the rows' expand indicators. */
    public boolean isExpandableColumn(int column) {
        return isExpandable(column);
    }

    /** The model of the account rows, which the rows here are read from. */
    public AccountTableModel getSource() {
        return tableModel;
    }

    /** The key of the model row; the same as getKey. */
    public String getRowKey(int row) {
        return getKey(row);
    }

    /** The key of the group the model row belongs to: its own for a group row, else the nearest group row's above it; null outside any group. */
    public String getGroupKey(int row) {
        for (int r = row; r >= 0; r--) {
            if (!support.isLeaf(r)) {
                return getKey(r);
            }
        }
        return null;
    }

    /** Expands or collapses the row under the key; null leaves it to its default. */
    public void setExpanded(String key, Boolean expanded) {
        support.setState(key, expanded);
    }

    /** Maps the table's view rows to the rows of this model. */
    public ViewRows getRowMapper() {
        return viewRows;
    }

    /** Maps the table's view rows to the rows of this model; the same as getRowMapper. */
    public ViewRows getRows() {
        return viewRows;
    }

    /** Maps view rows, which skip the rows of collapsed groups, to model rows. */
    public final class ViewRows {
        /** The model row shown at the view row; -1 when none is. */
        public int toSourceRow(int viewRow) {
            return support.getVisibleRowIndex(viewRow);
        }

        /** The model row shown at the view row; the same as toSourceRow. */
        public int toModel(int viewRow) {
            return toSourceRow(viewRow);
        }
    }

    /** The column after the value columns; a structure change is fired when it is shown or hidden. */
    public final class TrailingColumn {
        private volatile boolean visible;

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            if (this.visible != visible) {
                this.visible = visible;
                fireTableStructureChanged();
            }
        }
    }
}
