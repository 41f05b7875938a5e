package jtable.expandable;

import java.util.Collection;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import belvalio.IContentProvider;

import jalrotor.base.AccountTableModel;

/**
 * An account table model whose rows can be expanded and collapsed: the rows and columns are the
 * source model's, the expansion states those of the expandable support, kept under the key.
 */
public class ExpandableModel extends AbstractTableModel implements ExpandableRowModel {

    private final AccountTableModel tableModel;
    private final ExpandableTableSupport support;

    public ExpandableModel(IContentProvider contentProvider, String key, AccountTableModel tableModel, Collection<String> initialKeys) {
        this.tableModel = tableModel;
        this.support = new ExpandableTableSupport(contentProvider, key, this, tableModel, initialKeys, true);
        tableModel.addTableModelListener(e -> {
            support.invalidateRowCache();
            fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
        });
    }

    /** The model of the account rows. */
    public AccountTableModel getTableModel() {
        return tableModel;
    }

    public ExpandableTableSupport getExpandableSupport() {
        return support;
    }

    @Override
    public ExpandableTableSupport getExpansionModel() {
        return support;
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
}
