package scanner.sidecar;

import jtable.basic.ViewSizeAdjustable;

import scanner.TableLayoutUpdater;

/**
 * Lays a sidecar scanner row's table out again when its view changes size: the table is told the
 * new size, its contract column keeps its fixed width and the row's split pane follows.
 */
class SidecarTableLayoutUpdater extends TableLayoutUpdater {
    private final SidecarScannerTable table;
    private final ViewSizeAdjustable view;
    private final SidecarScannerTabRow row;

    SidecarTableLayoutUpdater(SidecarScannerTable table, ViewSizeAdjustable view, SidecarScannerTabRow row) {
        super(table);
        this.table = table;
        this.view = view;
        this.row = row;
    }

    @Override
    public void update(int width, int height) {
        view.adjustToViewSize(width, height);
        table.adjustContractColumnWidth();
        super.update(width, height);
        SidecarRowSplitPane splitPane = row == null ? null : row.getSplitPane();
        if (splitPane != null) {
            splitPane.revalidate();
        }
    }
}
