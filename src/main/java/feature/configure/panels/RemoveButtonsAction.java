/*
 * Shown wherever NewButtonAction finds a button manager for the node, and marked read-write only.
 * A click looks up the node's ButtonConfigPanel and asks it to remove its selected buttons, doing
 * nothing when no panel is found.
 */
package feature.configure.panels;

import feature.configure.ButtonEnabledSource;
import feature.configure.ConfigurationNode;

import java.awt.event.ActionEvent;

import trader.common.Icons;
import trader.common.tag.Tags;
import trader.configuration.data.button.ButtonConfigPanel;

/**
 * Footer action of the button settings that removes the selected buttons.
 */
class RemoveButtonsAction extends ButtonEnabledSource {

    RemoveButtonsAction() {
        super(Tags.REMOVE, Tags.BUTTON_DESCRIPTION, Icons.REMOVE);
    }

    @Override
    protected boolean onlyInRW() {
        return true;
    }

    @Override
    protected boolean isVisibleFor(ConfigurationNode node) {
        // Visibility needs only a manager; the panel is looked up separately when the button is
        // clicked.
        return NewButtonAction.managerOf(node) != null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ButtonConfigPanel panel = NewButtonAction.panelOf(getSelectedNode());
        if (panel != null) {
            panel.onRemove();
        }
    }
}
