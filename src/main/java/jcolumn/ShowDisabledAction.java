package jcolumn;

import java.awt.event.ActionEvent;

import trader.action.TagAction;
import trader.common.tag.Tag;

/**
 * Shows or hides the disabled items of a movable list, flipping with each use.
 */
class ShowDisabledAction extends TagAction {
    private final MovableListPanel<?, ?> panel;

    ShowDisabledAction(MovableListPanel<?, ?> panel, Tag tag) {
        super(tag);
        this.panel = panel;
    }

    @Override
    public void perform(ActionEvent e) {
        MovableListPanel.toggleShowDisabled(panel);
    }
}
