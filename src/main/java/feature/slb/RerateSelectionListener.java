package feature.slb;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Follows the selection of the rerate table: once the selection settles, the accept and reject
 * buttons are set for the newly selected row.
 */
class RerateSelectionListener implements ListSelectionListener {
    final SlbPanel panel;

    RerateSelectionListener( SlbPanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged( ListSelectionEvent e) {
        if ( e.getValueIsAdjusting()) {
            return;
        }
        SlbPanel.refreshButtons( panel);
    }
}
