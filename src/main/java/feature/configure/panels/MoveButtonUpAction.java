/*
 * Footer action visible only on nodes with a buttons manager. It moves the selected row of the
 * node's buttons table one place up through the panel's moveRow.
 */
package feature.configure.panels;

import feature.configure.ButtonEnabledSource;
import feature.configure.ConfigurationNode;

import java.awt.event.ActionEvent;

import trader.common.tag.Tags;
import trader.configuration.data.button.ButtonConfigPanel;

/**
 * Footer action of the button settings that moves the selected button one row up.
 */
class MoveButtonUpAction extends ButtonEnabledSource {

    MoveButtonUpAction() {
        super(Tags.MOVE_UP, Tags.BUTTON_DESCRIPTION, null);
    }

    @Override
    protected boolean onlyInRW() {
        return true;
    }

    @Override
    protected boolean isVisibleFor(ConfigurationNode node) {
        return NewButtonAction.managerOf(node) != null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ButtonConfigPanel panel = NewButtonAction.panelOf(getSelectedNode());
        int row = NewButtonAction.selectedRow(getSelectedNode());
        // row > 0 rules out both the top row (0) and no selection (-1).
        if (panel != null && row > 0) {
            // moveRow inserts before the target index, so selected row 3 goes before row 2 and
            // ends up at index 2.
            panel.moveRow(row, row - 1);
        }
    }
}
