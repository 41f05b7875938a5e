package feature.configure.plugins.custom.section;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

import jclient.ClientContext;
import jclient.ConfigurationMenu;

/**
 * Entry point for links that open the settings from outside the configuration tree, such as the
 * settings link of a tooltip.
 */
public final class ConfigSection {

    private ConfigSection() {
    }

    /**
     * Opens the configuration over the main window, through the window's own configure section
     * when it has one.
     */
    public static void openSettings() {
        final JFrame frame = ClientContext.getInstance().getFrame();
        ConfigurationMenu.openConfiguration(frame, new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "openSettings"));
    }
}
