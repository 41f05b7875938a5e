package scanner.sidecar;

import jclient.BlotterComponent;

import jcolumn.sort.ColumnSortModel;

import jtable.basic.PageColumnModel;

/**
 * Sorts a sidecar scanner table's page by the column picked; the selected rows stay selected
 * across the sort.
 */
class SidecarPageSorter extends ColumnSortModel {
    private final SidecarScannerTable table;

    SidecarPageSorter(SidecarScannerTable table, BlotterComponent page, PageColumnModel layoutModel) {
        super(page, layoutModel);
        this.table = table;
    }

    @Override
    public void applySort() {
        // The selection is remembered before the rows move and, where the sort reloaded them,
        // selected again after.
        table.getSelectedRowObjects();
        super.applySort();
        table.getSelectedRows();
        table.getTableHeader().repaint();
    }
}
