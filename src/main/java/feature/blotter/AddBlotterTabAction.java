package feature.blotter;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Adds a blotter tab to the window of a blotter tab pane.
 */
class AddBlotterTabAction extends ActionBase {

    private final BlotterTabPane tabPane;

    AddBlotterTabAction(BlotterTabPane tabPane, Tag tag) {
        super(tag);
        this.tabPane = tabPane;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        tabPane.onAddTab();
    }
}
