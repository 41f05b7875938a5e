/*
 * Refreshes the panel's buttons when the list selection settles.
 */
package jcolumn;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Enables the panel's move buttons to match the list selection.
 */
class MovableListSelectionListener implements ListSelectionListener {
    private final MovableListPanel<?, ?> panel;

    MovableListSelectionListener(MovableListPanel<?, ?> panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Skips events while the selection is still adjusting, such as mid-drag, so buttons
        // refresh once per finished change.
        if (!e.getValueIsAdjusting()) {
            MovableListPanel.refreshButtonsOf(panel);
        }
    }
}
