package jcolumn;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Keeps the panel's buttons in step with its list model: any change of the items may change
 * what can be moved and whether there are disabled items to show.
 */
class MovableListDataListener implements ListDataListener {
    private final MovableListPanel<?, ?> panel;

    MovableListDataListener(MovableListPanel<?, ?> panel) {
        this.panel = panel;
    }

    @Override
    public void intervalAdded(ListDataEvent e) {
        MovableListPanel.refreshButtonsOf(panel);
    }

    @Override
    public void intervalRemoved(ListDataEvent e) {
        MovableListPanel.refreshButtonsOf(panel);
    }

    @Override
    public void contentsChanged(ListDataEvent e) {
        MovableListPanel.refreshButtonsOf(panel);
    }
}
