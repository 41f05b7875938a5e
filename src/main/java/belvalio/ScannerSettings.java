package belvalio;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jcolumn.Layout;

/**
 * The scanner settings of the session: rows per scan, whether results stay when a scan is
 * changed, whether the scan name goes in the window title, and the layouts saved for scans.
 */
public class ScannerSettings {

    private int rowCount = 50;
    private boolean retainRows;
    private boolean scanInTitle = true;
    private final Layouts layouts = new Layouts();

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    /** The rows of the last scan stay shown while a changed scan runs. */
    public boolean isRetainRows() {
        return retainRows;
    }

    public void setRetainRows(boolean retainRows) {
        this.retainRows = retainRows;
    }

    public boolean isScanInTitle() {
        return scanInTitle;
    }

    public void setScanInTitle(boolean scanInTitle) {
        this.scanInTitle = scanInTitle;
    }

    private boolean panelExpanded = true;

    private boolean pinned;

    /** The scanner window stays pinned in the main window. */
    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /** The scanner's control panel is shown expanded. */
    public boolean isPanelExpanded() {
        return panelExpanded;
    }

    public void setPanelExpanded(boolean panelExpanded) {
        this.panelExpanded = panelExpanded;
    }

    public Layouts getLayouts() {
        return layouts;
    }

    /** The layouts saved for scans, by key (a layout id as text). */
    public static class Layouts {
        private final Map<String, Layout> byKey = new ConcurrentHashMap<>();

        public Layout find(String key) {
            return key == null ? null : byKey.get(key);
        }

        public void put(String key, Layout layout) {
            byKey.put(key, layout);
        }

        public void remove(String key) {
            byKey.remove(key);
        }
    }
}
