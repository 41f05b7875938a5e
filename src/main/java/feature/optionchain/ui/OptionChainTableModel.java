package feature.optionchain.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import jclient.Instrument2;
import jclient.OrderRow;

import trader.common.tag.Tags;

import trader.option.gui.OptionRow;

/**
 * The rows of an option chain table. While the tab does not observe live data the rows stay
 * but show no values.
 */
public class OptionChainTableModel extends AbstractTableModel {

    private final List<OrderRow> rows = new ArrayList<>();
    private volatile boolean observing = true;

    /** The rows, as an unmodifiable view. */
    public List<OrderRow> rows() {
        return Collections.unmodifiableList(rows);
    }

    public void setRows(Collection<? extends OrderRow> newRows) {
        rows.clear();
        if (newRows != null) rows.addAll(newRows);
        fireTableDataChanged();
    }

    public int indexOf(Object row) {
        return rows.indexOf(row);
    }

    public OrderRow getRow(int index) {
        return index >= 0 && index < rows.size() ? rows.get(index) : null;
    }

    /** The tab stopped observing: values are hidden until it observes again. */
    public void onObservingStopped() {
        if (!observing) return;
        observing = false;
        fireTableDataChanged();
    }

    public void onObservingStarted() {
        if (observing) return;
        observing = true;
        fireTableDataChanged();
    }

    public boolean isObserving() {
        return observing;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getColumnName(int column) {
        return Tags.CONTRACT.getText();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        OrderRow row = getRow(rowIndex);
        if (!observing || !(row instanceof OptionRow)) return null;
        Instrument2 instrument = ((OptionRow) row).instrument();
        return Instrument2.isUndefined(instrument) ? null : instrument.getDescription();
    }
}
