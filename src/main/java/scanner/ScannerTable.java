package scanner;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JViewport;
import javax.swing.event.TableModelEvent;

import jclient.BlotterComponent;
import jclient.CustomTable;
import jclient.OrderRow;

import jcolumn.sort.SortColumn;

/**
 * The table that shows a scanner's results page. It can carry a sidecar (a panel shown beside
 * the results for the selected row) and adapts its look to the kind of scan requested.
 */
public class ScannerTable extends CustomTable {

    private final ScannerTabView tabable;
    private Component sidecar;
    private TableLayoutUpdater layoutUpdater;
    private JViewport watchedView;
    /** The rows selected last, so a selection lost when the rows were reloaded can be restored. */
    private OrderRow[] lastSelection = new OrderRow[0];
    /** Set when the page reloaded its rows, which drops the selection; cleared once it is restored. */
    private boolean rowsReloaded;

    public ScannerTable(BlotterComponent page, ScannerTabView tabable) {
        super(page);
        this.tabable = tabable;
        addPropertyChangeListener("font", e -> updateFont((Font) e.getNewValue(), (Font) e.getOldValue()));
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        // all rows replaced: the selection made before may be restored once
        if (lastSelection != null && lastSelection.length > 0
                && (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW || e.getLastRow() == Integer.MAX_VALUE)) {
            rowsReloaded = true;
        }
    }

    /** Makes what lays the table out again when its view changes size. */
    protected TableLayoutUpdater createTableLayoutUpdater() {
        return new TableLayoutUpdater(this);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        if (layoutUpdater == null) {
            layoutUpdater = createTableLayoutUpdater();
        }
        if (getParent() instanceof JViewport && layoutUpdater != null) {
            watchedView = (JViewport) getParent();
            watchedView.addComponentListener(layoutUpdater);
        }
    }

    @Override
    public void removeNotify() {
        if (watchedView != null) {
            watchedView.removeComponentListener(layoutUpdater);
            watchedView = null;
        }
        super.removeNotify();
    }

    /** The table's font changed: the columns are sized to it again. */
    protected void updateFont(Font font, Font oldFont) {
        if (page() != null) {
            page().resizeColumns();
        }
    }

    /** The rows the selection is painted on. */
    public int[] getSelectedRowsForPaint() {
        return getSelectedRows();
    }

    /** Whether the rows may be sorted by the column: whenever the table can be sorted. */
    public boolean sortingAllowed(SortColumn sortColumn) {
        return sortingPossible();
    }

    /** Restores a selection lost when the rows were reloaded, then gives focus back to the cell editor. */
    protected void restoreSelectionAndCellEditor() {
        if (getSelectedRowCount() == 0) {
            restoreSelection();
        }
        super.restoreCellEditor();
    }

    /** The selected rows; with none selected, the rows selected last that are still shown are selected again. */
    protected OrderRow[] getOrRestoreSelectedRowObjects(OrderRow[] selected) {
        if (selected.length > 0) {
            lastSelection = selected;
            return selected;
        }
        List<OrderRow> restored = new ArrayList<>();
        for (int viewRow : restoreSelection()) {
            restored.add(page().getRow(convertRowIndexToModel(viewRow)));
        }
        return restored.toArray(new OrderRow[0]);
    }

    /** The selected view rows; with none selected, the rows selected last that are still shown are selected again. */
    protected int[] getOrRestoreSelectedRows(int[] selected) {
        if (selected.length == 0) {
            return restoreSelection();
        }
        List<OrderRow> rows = new ArrayList<>();
        for (int viewRow : selected) {
            OrderRow row = page() == null ? null : page().getRow(convertRowIndexToModel(viewRow));
            if (row != null) {
                rows.add(row);
            }
        }
        lastSelection = rows.toArray(new OrderRow[0]);
        return selected;
    }

    /**
     * After the page reloaded its rows, selects again the rows selected last whose contracts it still
     * shows; their view rows. A selection the user cleared is not restored.
     */
    private int[] restoreSelection() {
        BlotterComponent page = page();
        List<Integer> rows = new ArrayList<>();
        if (page == null || !rowsReloaded) {
            return new int[0];
        }
        rowsReloaded = false;
        for (OrderRow row : lastSelection) {
            int modelRow = row.getContract() == null ? -1 : page.findRow(row.getContract());
            int viewRow = modelRow < 0 || modelRow >= getModel().getRowCount() ? -1 : convertRowIndexToView(modelRow);
            if (viewRow >= 0) {
                getSelectionModel().addSelectionInterval(viewRow, viewRow);
                rows.add(viewRow);
            }
        }
        int[] result = new int[rows.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = rows.get(i);
        }
        return result;
    }

    /** The scanner the table belongs to. */
    public ScannerTabView tabable() {
        return tabable;
    }

    public Component getSidecar() {
        return sidecar;
    }

    /** Shows the panel beside the results until closeSidecar. */
    public void openSidecar(Component sidecar) {
        closeSidecar();
        this.sidecar = sidecar;
        sidecar.setVisible(true);
    }

    /** Hides the panel shown beside the results, if any. */
    public void closeSidecar() {
        if (sidecar != null) {
            sidecar.setVisible(false);
            sidecar = null;
        }
    }

    /**
     * Adapts the table to a new request: a graphical scan shows no grid; a changed scan or
     * location drops the selection and fits the columns again.
     */
    public void updateScannerLayout(boolean scanChanged, boolean graphical, boolean graphTypeChanged, boolean requestTypeChanged) {
        if (graphTypeChanged) {
            setShowGrid(!graphical);
        }
        if (scanChanged || requestTypeChanged) {
            clearSelection();
            if (page() != null) {
                page().resizeColumns();
            }
        }
        revalidate();
        repaint();
    }
}
