package trader.option.data;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.VolatilitySensitiveTickerColumn;

import jtable.row.BaseRowTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;

import jclient.Contract2;
import jclient.ContractKey;
import jclient.DataRow;
import jclient.OrderRow;
import jfix.OptionRight;
import pelbetec.selection.HotkeySelection2;
import trader.common.data.table.TableColumnEntry;

/** Table model of an option chain: one row per strike, calls and puts side by side. */
public abstract class OptionDataRowView extends BaseRowTable {

    /** Whether the chain shows a column whose values follow the volatility setting. */
    public boolean showsVolatility() {
        Columns columns = columns();
        if (columns == null) {
            return false;
        }
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            if (column instanceof VolatilitySensitiveTickerColumn) {
                return true;
            }
        }
        return false;
    }

    /** Same as collectRows: hands the chain's rows to the collector. */
    public void a(jclient.RowCollector collector) {
        collectRows(collector);
    }

    /** The selected options by contract, in the order they were picked; shared by the tables of the model. */
    private final Map<ContractKey, DataRow> m_selection = new LinkedHashMap<>();
    /** The table the user works in now; the other tables of the model repaint from it. */
    private JTable m_activeTable;
    /** The columns shown over the rows, to find a column by its model index. */
    private OptionDataTableView m_tableView;
    private volatile boolean m_creatingTracker;

    /** Set while a table builds its scroll tracker over the model. */
    public void setCreatingTracker(boolean creating) {
        m_creatingTracker = creating;
    }

    public boolean isCreatingTracker() {
        return m_creatingTracker;
    }

    /** The option under the cell: the call or the put of the strike row, by the column's side. */
    @Override
    public DataRow rowAt(int row, int column) {
        OrderRow value = super.rowAt(row, column);
        return value instanceof DataRow ? (DataRow) value : null;
    }

    public void setTableView(OptionDataTableView tableView) {
        m_tableView = tableView;
    }

    /** The column at the model index, or null when no columns are set or the index is out of range. */
    public TableColumnEntry columnAt(int modelIndex) {
        OptionDataTableView view = m_tableView;
        if (view == null || modelIndex < 0) {
            return null;
        }
        for (int i = 0; i < view.getColumnCount(); i++) {
            javax.swing.table.TableColumn column = view.getColumn(i);
            if (column.getModelIndex() == modelIndex && column instanceof TableColumnEntry) {
                return (TableColumnEntry) column;
            }
        }
        return null;
    }

    /** How many of the chain's columns are not Greeks. */
    public int nonGreekColumnCount() {
        Columns columns = columns();
        if (columns == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < columns.size(); i++) {
            if (!OptionDataTableView.GREEK_FILTER.accepts(columns.get(i))) {
                count++;
            }
        }
        return count;
    }

    /** The rows of the selected options, in the order they were picked. */
    public DataRow[] selectedRows() {
        synchronized (m_selection) {
            return m_selection.values().toArray(new DataRow[0]);
        }
    }

    public boolean isSelected(ContractKey key) {
        synchronized (m_selection) {
            return m_selection.containsKey(key);
        }
    }

    /** Selects only the option of the contract, when the chain shows it. */
    public void selectRow(ContractKey key) {
        DataRow row = findRow(key);
        synchronized (m_selection) {
            m_selection.clear();
            if (row != null) {
                m_selection.put(key, row);
            }
        }
        refreshRows(0, getRowCount() - 1);
    }

    /** Adds the option of the row to the selection, or takes it out. */
    public void setSelected(DataRow row, boolean selected) {
        if (row == null || ContractKey.isEmpty(row.contractKey())) {
            return;
        }
        synchronized (m_selection) {
            if (selected) {
                m_selection.put(row.contractKey(), row);
            } else {
                m_selection.remove(row.contractKey());
            }
        }
        refreshRows(0, getRowCount() - 1);
    }

    /** Takes the options of the right (calls or puts) out of the selection. */
    public void excludeSelection(OptionRight right) {
        boolean changed = false;
        synchronized (m_selection) {
            for (java.util.Iterator<DataRow> it = m_selection.values().iterator(); it.hasNext();) {
                Contract2 contract = it.next().getContract();
                if (contract != null && contract.getRightKind() == right) {
                    it.remove();
                    changed = true;
                }
            }
        }
        if (changed) {
            refreshRows(0, getRowCount() - 1);
        }
    }

    public void clearSelection() {
        synchronized (m_selection) {
            if (m_selection.isEmpty()) {
                return;
            }
            m_selection.clear();
        }
        refreshRows(0, getRowCount() - 1);
    }

    /** The table the user selects in now; null before any table of the model was activated. */
    public JTable activeTable() {
        return m_activeTable;
    }

    /** The view row of the cell the user is on in the active table; -1 without an active table or selection. */
    public int getActiveRow() {
        JTable table = m_activeTable;
        return table == null ? -1 : table.getSelectedRow();
    }

    /** The model column of the cell the user is on in the active table; -1 without an active table or selection. */
    public int getActiveColumn() {
        JTable table = m_activeTable;
        if (table == null) {
            return -1;
        }
        int column = table.getSelectedColumn();
        return column < 0 ? -1 : table.convertColumnIndexToModel(column);
    }

    public void setActiveTable(JTable table) {
        m_activeTable = table;
    }

    /** The calls and puts of the selected items, grouped for the linked windows. */
    public OptionPair optionPair(HotkeySelection2[] selections) {
        OptionPair pair = new OptionPair();
        if (selections == null) {
            return pair;
        }
        for (HotkeySelection2 selection : selections) {
            if (selection != null) {
                pair.add(selection.getContract());
            }
        }
        return pair;
    }

    /** Adds the keys of all options the chain shows, each once. */
    public void collectContracts(Collection<ContractKey> keys) {
        Set<ContractKey> found = new LinkedHashSet<>();
        for (DataRow row : allRows()) {
            ContractKey key = row.contractKey();
            if (!ContractKey.isEmpty(key)) {
                found.add(key);
            }
        }
        keys.addAll(found);
    }

    /** Redraws the rows first to last; nothing when the range is empty. */
    public void refreshRows(int first, int last) {
        if (first < 0 || last < first) {
            return;
        }
        fireTableRowsUpdated(first, Math.min(last, getRowCount() - 1));
    }

    private DataRow findRow(ContractKey key) {
        if (ContractKey.isEmpty(key)) {
            return null;
        }
        for (DataRow row : allRows()) {
            if (key.equals(row.contractKey())) {
                return row;
            }
        }
        return null;
    }

    /** The options of every cell, each row once. */
    private List<DataRow> allRows() {
        List<DataRow> rows = new ArrayList<>();
        Set<DataRow> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        int columnCount = getColumnCount();
        for (int r = 0; r < getRowCount(); r++) {
            for (int c = 0; c < columnCount; c++) {
                DataRow row = rowAt(r, c);
                if (row != null && seen.add(row)) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
