/*
 * A window action that opens the calendar settings page in the settings navigator, relative to the
 * main window, and supplies a button whose tooltip is the settings text.
 */
package feature.calendars.unified;

import feature.configure.ConfigurationNode;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

import jclient.ClientContext;

import trader.action.WindowAction;
import trader.common.tag.Tags;
import trader.configuration.data.AbstractConfiguration;

final class OpenSettingsAction
extends WindowAction {
    @Override
    public void performAction(ActionEvent evt) {
        // The node is looked up by the calendar-settings text (its tag, name or path).
        ConfigurationNode node = AbstractConfiguration.getInstance().settingsNavigator()
                .findNode(Tags.CALENDAR_SETTINGS.text());
        // With no matching node the action returns without opening anything.
        if (node == null) {
            StringBuilder msg = new StringBuilder();
            msg.append("Can't open settings, since config node ");
            msg.append(Tags.SETTINGS_CATEGORY.text()).append("->");
            msg.append(Tags.CALENDAR_SETTINGS.text());
            msg.append(" wasn't found.");
            return;
        }
        // The found node must be a ConfigTreeNode or this cast throws.
        AbstractConfiguration.getInstance().settingsNavigator().showNode((feature.configure.plugins.generic.ConfigTreeNode) node, ClientContext.mainWindow(), true);
    }

    @Override
    public JButton createButton() {
        // The base button is kept and only its tooltip is set.
        JButton button = super.createButton();
        button.setToolTipText(Tags.CALENDAR_SETTINGS.text());
        return button;
    }
}
