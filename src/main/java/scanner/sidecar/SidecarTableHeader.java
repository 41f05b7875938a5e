package scanner.sidecar;

import jcolumn.HeaderSync;
import jcolumn.Layout;

import jtable.basic.CustomTableHeader;

/**
 * The header of a sidecar scanner table. While shown it keeps in step with the table's layout,
 * which refreshes it after its columns changed.
 */
class SidecarTableHeader extends CustomTableHeader implements HeaderSync {
    private final SidecarScannerTable table;
    private Layout syncedLayout;

    SidecarTableHeader(SidecarScannerTable table) {
        super(table.getColumnModel());
        this.table = table;
        setTable(table);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        syncedLayout = table.columnLayout();
        if (syncedLayout != null) {
            syncedLayout.setHeaderSync(this);
        }
    }

    @Override
    public void removeNotify() {
        if (syncedLayout != null && syncedLayout.getHeaderSync() == this) {
            syncedLayout.setHeaderSync(null);
        }
        syncedLayout = null;
        super.removeNotify();
    }

    @Override
    public void refresh() {
        resizeAndRepaint();
    }
}
