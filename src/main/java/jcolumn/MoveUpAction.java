package jcolumn;

import java.awt.event.ActionEvent;

import trader.action.TagAction;
import trader.common.tag.Tag;

/**
 * Moves the selected item of a movable list one place up.
 */
class MoveUpAction extends TagAction {
    private final MovableListPanel<?, ?> panel;

    MoveUpAction(MovableListPanel<?, ?> panel, Tag tag) {
        super(tag);
        this.panel = panel;
    }

    @Override
    public void perform(ActionEvent e) {
        panel.onMoveUp();
    }
}
