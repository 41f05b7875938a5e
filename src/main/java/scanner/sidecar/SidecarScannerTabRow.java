package scanner.sidecar;

import belvalio.ScannerContent;

import jclient.BlotterComponent;

import scanner.ScannerTabView;
import scanner.ScannerTable;

/**
 * One scanner shown as a row of a sidecar scanner tab. The scanner itself is written by the
 * subclass; the row knows its tab, whether it is active and the table of its results.
 */
public abstract class SidecarScannerTabRow implements ScannerTabView {
    private final SidecarScannerTab tab;
    private volatile boolean active = true;

    protected SidecarScannerTabRow(SidecarScannerTab tab) {
        this.tab = tab;
    }

    /** The tab the row is shown in. */
    public SidecarScannerTab getTab() {
        return tab;
    }

    /** The tab the row is shown in; same as getTab. */
    public SidecarScannerTab getParentTab() {
        return tab;
    }

    /** The sidecar scanner content the row's tab shows; null while it shows none. */
    public SidecarScannerContent getContent() {
        return tab == null ? null : tab.getScannerContent();
    }

    /** Has the tab show a content made of the template, e.g. after its columns were moved. */
    public void applyTemplate(scanner.sidecar.vehicle.SidecarScannerTemplate template) {
        SidecarScannerContent content = jclient.ClientContext.getInstance().getFeatureFlags().createContent(template);
        if (content != null && tab != null) {
            tab.setContent(content);
        }
    }

    /** Whether the row takes part in the tab: inactive rows are not saved with it. */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The scan code of the row's scanner; null while it has no content. */
    public String getScanCode() {
        ScannerContent content = getScannerContent();
        return content == null ? null : content.getScanCode();
    }

    /** The panel of the row's filters, which the user expands or collapses. */
    public abstract scanner.ScannerBasePanel getFilterPanel();

    /** The split panes that size the row's filters, table and chart. */
    public abstract SidecarRowSplitPane getSplitPane();

    /** The table of the row's results. */
    public ScannerTable getTable() {
        return getScannerTable();
    }

    /** The page the results table shows; null while the row has no table. */
    public BlotterComponent getBlotter() {
        ScannerTable table = getScannerTable();
        return table == null ? null : table.page();
    }
}
