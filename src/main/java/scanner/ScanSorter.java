package scanner;

import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import jclient.BlotterComponent;

/**
 * Sorts the rows of a scan results page by scan rank. Rows arriving one by one only ask for a
 * resort; the page is sorted once on the event thread for all requests made until then.
 */
public class ScanSorter {

    private final Supplier<? extends BlotterComponent> page;
    private boolean resortPending;

    public ScanSorter(Supplier<? extends BlotterComponent> page) {
        this.page = page;
    }

    /** Asks for the page to be sorted again once the current events are handled. */
    public synchronized void enableResort() {
        if (resortPending) {
            return;
        }
        resortPending = true;
        SwingUtilities.invokeLater(this::resort);
    }

    public synchronized boolean isResortPending() {
        return resortPending;
    }

    /** Sorts the page rows by the scanner order now. */
    @SuppressWarnings("unchecked")
    public void resort() {
        synchronized (this) {
            resortPending = false;
        }
        BlotterComponent model = page.get();
        if (model != null) {
            model.getRowModel().sort(ContractScanner.contractOrder);
            model.fireTableDataChanged();
        }
    }
}
