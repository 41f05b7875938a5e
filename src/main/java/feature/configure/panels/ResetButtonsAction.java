package feature.configure.panels;

import feature.configure.ButtonEnabledSource;
import feature.configure.ConfigurationNode;

import java.awt.event.ActionEvent;

import trader.common.tag.Tags;
import trader.configuration.data.button.ButtonConfigPanel;

/**
 * Footer action of the button settings that drops the changes made to the buttons since they were last applied.
 */
class ResetButtonsAction extends ButtonEnabledSource {

    ResetButtonsAction() {
        super(Tags.RESET, Tags.BUTTON_DESCRIPTION, null);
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
        if (panel != null) {
            panel.discardChanges();
        }
    }
}
