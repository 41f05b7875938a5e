package feature.configure.panels;

import feature.configure.ButtonEnabledSource;
import feature.configure.ConfigurationNode;

import java.awt.event.ActionEvent;

import trader.common.tag.Tags;
import trader.configuration.data.button.ButtonConfigPanel;

/**
 * Footer action of the button settings that puts back the default buttons of the node; the
 * change is kept only when the settings are applied.
 */
class DefaultButtonsAction extends ButtonEnabledSource {

    DefaultButtonsAction() {
        super(Tags.DEFAULTS, Tags.BUTTON_DESCRIPTION, null);
    }

    @Override
    protected boolean onlyInRW() {
        return true;
    }

    @Override
    protected boolean isVisibleFor(ConfigurationNode node) {
        return NewButtonAction.managerOf(node) != null;
    }

    /** Enabled where the node has default buttons to put back. */
    @Override
    protected boolean isEnabledFor(ConfigurationNode node) {
        return NewButtonAction.managerOf(node) != null && NewButtonAction.managerOf(node).getDefaultButtons() != null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ButtonConfigPanel panel = NewButtonAction.panelOf(getSelectedNode());
        if (panel != null && isEnabledFor(getSelectedNode())) {
            panel.setButtons(NewButtonAction.managerOf(getSelectedNode()).getDefaultButtons());
        }
    }
}
