package jclient.page;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import feature.configure.SettingsDialog;

import jclient.ClientContext;

import trader.common.tag.Tags;
import trader.configuration.data.AbstractConfiguration;

/**
 * Actions that pages offer on their buttons, e.g. the settings button of an empty calendar.
 */
public final class PageActions {

    /** Opens the calendar settings, over the window of the button pressed. */
    public static final ActionListener SETTINGS = new SettingsOpener(Tags.CALENDAR_SETTINGS);

    /** Opens the settings of the web calendar, over the window of the button pressed. */
    public static final ActionListener WEBAPP_SETTINGS = new SettingsOpener(Tags.CALENDAR_WEBAPP);

    private PageActions() {
    }

    /** Opens the settings dialog on the node with the given title under the settings category. */
    private static final class SettingsOpener implements ActionListener {
        private final Tags node;

        SettingsOpener(Tags node) {
            this.node = node;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            SettingsDialog settings = AbstractConfiguration.getInstance().settingsNavigator();
            if (settings == null) {
                return;
            }
            Window parent = e != null && e.getSource() instanceof Component
                    ? SwingUtilities.getWindowAncestor((Component) e.getSource()) : null;
            if (parent == null) {
                parent = ClientContext.mainWindow();
            }
            settings.open(parent, Tags.SETTINGS_CATEGORY.key(), node.text());
        }
    }
}
