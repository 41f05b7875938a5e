package feature.probabilitylab.positions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.TableRow;

import jcolumn.DescriptionMode;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;

/**
 * The positions table of the probability lab: its rows are the held positions, and the checked
 * ones make up the distribution the lab draws. Listeners hear when the checked set is recalculated.
 */
public class holdingsExpiriesKey extends CellContext<TableRow> {

    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile List<TableRow> checkedRows = Collections.emptyList();
    private DescriptionMode contractDescriptionMode = DescriptionMode.DEFAULT;

    public holdingsExpiriesKey(ColumnLayout2 columns) {
        super(columns);
    }

    /** How the contract column describes the positions. */
    public DescriptionMode getContractDescriptionMode() {
        return contractDescriptionMode;
    }

    public void setContractDescriptionMode(DescriptionMode mode) {
        contractDescriptionMode = mode != null ? mode : DescriptionMode.DEFAULT;
        refresh();
    }

    /** The rows checked at the last recalculation. */
    public List<TableRow> getCheckedRows() {
        return checkedRows;
    }

    /** Collects the checked positions again and tells the listeners. */
    public void recalculate() {
        List<TableRow> checked = new ArrayList<>();
        for (TableRow row : getRows()) {
            if (row instanceof CheckablePosition && ((CheckablePosition) row).isChecked()) {
                checked.add(row);
            }
        }
        checkedRows = Collections.unmodifiableList(checked);
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(event);
        }
    }

    /** Repaints every row. */
    public void refresh() {
        fireTableDataChanged();
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(l);
    }
}
