package jalrotor.summary;

import javax.swing.SwingUtilities;

import trader.cm.AllocationListener;

/**
 * Follows the advisor's groups and profiles for the summary panel: the selector is filled again
 * and, since the summary shown may belong to a changed group, it is requested again.
 */
class AllocationChangeListener implements AllocationListener {
    final SummaryPanel panel;

    AllocationChangeListener(SummaryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void allocationsChanged() {
        SwingUtilities.invokeLater(panel::refreshGroupItems);
        panel.onModelChange();
    }
}
