package scanner.sidecar.vehicle;

import javax.swing.SwingUtilities;

/**
 * Holds a column filter panel and redraws its histogram grid, on the event thread, each time the
 * histogram is moved.
 */
class PanelHolder implements HistogramMoveListener {
    final ColumnFilterPanel panel;

    PanelHolder(ColumnFilterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onHistogramMoved() {
        SwingUtilities.invokeLater(new HolderRepaintTask(this));
    }
}
