package jcolumn;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import feature.selector.FilterableListModel;

/**
 * Told when a filterable list model changes its filter: the panel's show-disabled button is
 * shown only while the model has disabled items, and its text follows the model's hiding state.
 */
class DisabledFilterListener implements ChangeListener {
    private final MovableListPanel<?, ?> panel;
    private final FilterableListModel model;

    DisabledFilterListener(MovableListPanel<?, ?> panel, FilterableListModel model) {
        this.panel = panel;
        this.model = model;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (panel.getModel() == model) {
            MovableListPanel.refreshVisibilityOf(panel);
        }
    }
}
