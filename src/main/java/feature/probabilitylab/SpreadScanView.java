package feature.probabilitylab;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import feature.spreadscanner.SpreadScanItem;

import jclient.TableRow;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;

/**
 * The strategies table of the spread scanner: it keeps the strategy the user picked, and
 * listeners hear when the pick changes.
 */
public class SpreadScanView extends CellContext<TableRow> {

    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile SpreadScanItem selectedItem;

    public SpreadScanView(ColumnLayout2 columns) {
        super(columns);
    }

    /** The strategy picked last; null before one was picked. */
    public SpreadScanItem getSelectedItem() {
        return selectedItem;
    }

    /** Picks the strategy, repaints the rows and tells the listeners when the pick changed. */
    public void selectItem(SpreadScanItem item) {
        if (item == selectedItem) {
            return;
        }
        selectedItem = item;
        fireTableDataChanged();
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(event);
        }
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(l);
    }
}
