package feature.optionhedger.write;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import jclient.Contract2;
import jclient.record.RecordHandle;

/**
 * The option writer's table: one row per underlying to hedge. It finds rows by the underlying's
 * symbol and keeps the market data of the options written on them subscribed, repainting when
 * their prices change.
 */
public class HedgeRowTable extends JTable {
    private final List<HedgeRow> rows = new ArrayList<>();
    private final Map<Contract2, RecordHandle> subscriptions = new ConcurrentHashMap<>();

    public HedgeRowTable() {
        setModel(new AbstractTableModel() {
            @Override
            public int getRowCount() {
                return rows.size();
            }

            @Override
            public int getColumnCount() {
                return 3;
            }

            @Override
            public Object getValueAt(int row, int column) {
                HedgeRow r = rows.get(row);
                switch (column) {
                    case 0:
                        return r.getInstrumentName();
                    case 1:
                        return r.describeCallOptions();
                    default:
                        return r.describePutOptions();
                }
            }
        });
    }

    public synchronized void setRows(List<HedgeRow> newRows) {
        rows.clear();
        rows.addAll(newRows);
        ((AbstractTableModel) getModel()).fireTableDataChanged();
    }

    public synchronized List<HedgeRow> getRows() {
        return new ArrayList<>(rows);
    }

    /** The row of the underlying with the symbol; null when none. */
    public synchronized HedgeRow findRow(String symbol) {
        for (HedgeRow row : rows) {
            if (row.getUnderlying() != null && symbol != null && symbol.equals(row.getUnderlying().getSymbol())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Subscribes the contract's market data once; its updates repaint the table. A contract just
     * chosen as an option of a row changes the row's hedges, so they are computed again.
     */
    public void subscribe(Contract2 contract) {
        if (contract == null) {
            return;
        }
        for (HedgeRow row : getRows()) {
            if (row.containsOption(contract)) {
                HedgeRowModel.recalculate(row);
            }
        }
        repaint();
        if (subscriptions.containsKey(contract)) {
            return;
        }
        RecordHandle handle = new RecordHandle() {
            @Override
            public boolean keepAliveAllowed() {
                return true;
            }

            @Override
            public void onRecordUpdate(jclient.RecordEvent event) {
                repaint();
            }
        };
        subscriptions.put(contract, handle);
        contract.getMarketBook().subscribe(handle);
    }

    /** Empties the table: its rows go and so do the market data subscriptions of their options. */
    public void reset() {
        unsubscribeAll();
        setRows(new ArrayList<>());
    }

    /** The options of the rows changed: their hedges are computed again and the table shows them. */
    public void onOptionsUpdated() {
        for (HedgeRow row : getRows()) {
            HedgeRowModel.recalculate(row);
        }
        ((AbstractTableModel) getModel()).fireTableDataChanged();
    }

    /** Drops every market data subscription the table holds. */
    public void unsubscribeAll() {
        for (Map.Entry<Contract2, RecordHandle> e : subscriptions.entrySet()) {
            e.getKey().getMarketBook().unsubscribe(e.getValue());
        }
        subscriptions.clear();
    }
}
