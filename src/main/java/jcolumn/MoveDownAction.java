package jcolumn;

import java.awt.event.ActionEvent;

import trader.action.TagAction;
import trader.common.tag.Tag;

/**
 * Moves the selected item of a movable list one place down.
 */
class MoveDownAction extends TagAction {
    private final MovableListPanel<?, ?> panel;

    MoveDownAction(MovableListPanel<?, ?> panel, Tag tag) {
        super(tag);
        this.panel = panel;
    }

    @Override
    public void perform(ActionEvent e) {
        panel.onMoveDown();
    }
}
