package scanner.sidecar;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import belvalio.AbstractContent;

import trader.tab.Tab;

/**
 * A tab of the scanner sidecar: its scanners stacked as rows, in the order they were added.
 */
public class SidecarScannerTab extends Tab {
    private static final long serialVersionUID = 1L;

    /** Copy-on-write, so rows can be added or removed while callers walk them. */
    private final List<SidecarScannerTabRow> rows = new CopyOnWriteArrayList<>();

    public SidecarScannerTab(AbstractContent content) {
        super(content);
    }

    /** The rows in display order; the live list. */
    public List<SidecarScannerTabRow> getRows() {
        return rows;
    }

    public void addRow(SidecarScannerTabRow row) {
        rows.add(row);
        revalidate();
    }

    public void removeRow(SidecarScannerTabRow row) {
        if (rows.remove(row)) {
            row.stopObserving();
            revalidate();
        }
    }
}
