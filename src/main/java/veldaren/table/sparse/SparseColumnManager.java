package veldaren.table.sparse;

import jclient.TickerController;
import jcolumn.Column;
import jcolumn.Layout;

/**
 * Keeps the columns of a ticker table together with the controller and the table they show in:
 * the current layout, and whether the columns follow their market data.
 */
public class SparseColumnManager {

    private Layout layout;
    private TickerController controller;
    private SparseTable table;
    private boolean observing;

    /** Takes the layout whose columns are managed and repaints the attached table. */
    public void applyLayout(Layout layout) {
        this.layout = layout;
        repaint();
    }

    public Layout getLayout() {
        return layout;
    }

    public void attach(TickerController controller) {
        this.controller = controller;
    }

    public void attach(SparseTable table) {
        this.table = table;
    }

    public TickerController getController() {
        return controller;
    }

    public SparseTable getTable() {
        return table;
    }

    /** Whether the columns follow their market data; switching it on repaints them with current values. */
    public void setObserving(boolean observing) {
        if (this.observing == observing) {
            return;
        }
        this.observing = observing;
        if (observing) {
            repaint();
        }
    }

    public boolean isObserving() {
        return observing;
    }

    /** The managed column with the id, or null. */
    public Column findColumn(int id) {
        return layout == null ? null : layout.findColumn(id);
    }

    private void repaint() {
        if (table != null && table.isReady()) {
            table.getDataModel().fireTableDataChanged();
        }
    }

    /** Lets go of the layout, the controller and the table; the owner disposes the columns. */
    public void destroy() {
        observing = false;
        controller = null;
        table = null;
        layout = null;
    }
}
