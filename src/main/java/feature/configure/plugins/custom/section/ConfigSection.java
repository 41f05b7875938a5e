package feature.configure.plugins.custom.section;

import javax.swing.JFrame;

import jclient.ClientContext;

import feature.configure.plugins.generic.ConfigTreeNode;

/**
 * Entry point for links that open a settings section from outside the configuration tree, such as
 * the settings link in a quote details tooltip.
 */
public final class ConfigSection {

    private ConfigSection() {
    }

    /** Opens the settings dialog over the main window on the quote details section. */
    public static void openSettings() {
        final ClientContext context = ClientContext.getInstance();
        final JFrame frame = context.getFrame();
        context.getSettingsDialog().open(ConfigTreeNode.QUOTE_DETAILS, frame);
    }
}
