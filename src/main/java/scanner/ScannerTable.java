package scanner;

import java.awt.Component;

import jclient.BlotterComponent;
import jclient.CustomTable;

/**
 * The table that shows a scanner's results page. It can carry a sidecar (a panel shown beside
 * the results for the selected row) and adapts its look to the kind of scan requested.
 */
public class ScannerTable extends CustomTable {

    private final ScannerTabView tabable;
    private Component sidecar;

    public ScannerTable(BlotterComponent page, ScannerTabView tabable) {
        super(page);
        this.tabable = tabable;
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
