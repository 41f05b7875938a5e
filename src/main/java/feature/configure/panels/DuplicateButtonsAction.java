/*
 * Footer action visible only on nodes that have a buttons manager. On click, it finds the node's
 * buttons panel through NewButtonAction's static helpers and asks that panel to duplicate.
 */
package feature.configure.panels;

import feature.configure.ButtonEnabledSource;
import feature.configure.ConfigurationNode;

import java.awt.event.ActionEvent;

import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.configuration.data.button.ButtonConfigPanel;

/**
 * Footer action of the button settings that adds copies of the selected buttons.
 */
class DuplicateButtonsAction extends ButtonEnabledSource {

    private final Tag group;

    DuplicateButtonsAction(Tag group) {
        super(Tags.DUPLICATE, Tags.BUTTON_DESCRIPTION, null);
        this.group = group;
    }

    @Override
    protected Tag getTagGroup() {
        // Without a group passed in, the superclass's tag group is used.
        return group != null ? group : super.getTagGroup();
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
        // panelOf gives null for nodes without a buttons manager, so the click does nothing there.
        if (panel != null) {
            panel.onDuplicate();
        }
    }
}
