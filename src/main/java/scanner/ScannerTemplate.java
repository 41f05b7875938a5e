package scanner;

import jcolumn.Layout;

import belvalio.ScannerContent;

/**
 * A scan to apply to a scanner tab: the scan's settings, whether it is edited in advanced mode,
 * and the column layout it is shown with, if any.
 */
public class ScannerTemplate {

    private ScannerContent content = new ScannerContent();
    private boolean advanced;
    private Layout layout;

    /** Takes the settings of the scan: a copy of the scanner content, or its fields for another config. */
    public void setConfig(ScanConfig config) {
        if (config instanceof ScannerContent) {
            content = ((ScannerContent) config).clone();
            return;
        }
        ScannerContent c = new ScannerContent();
        if (config != null) {
            c.setTitle(config.getTitle());
            c.setInstrument(config.getInstrument());
            c.setScanType(config.getScanType());
            c.setSortKey(config.getSortKey());
            c.setAdvancedFilter(config.getAdvancedFilter());
            c.setSettingValues(config.getSettingValues());
            c.setSymbol(config.getSymbol());
        }
        content = c;
    }

    /** The scan's settings to apply. */
    public ScannerContent getContent() {
        return content;
    }

    public void setAdvanced(boolean advanced) {
        this.advanced = advanced;
    }

    public boolean isAdvanced() {
        return advanced;
    }

    /** Whether the tab's advanced-mode check box is to be on. */
    public boolean isCheckBoxSelected() {
        return advanced;
    }

    /** The column layout to show the results with; null keeps the tab's. */
    public Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }
}
