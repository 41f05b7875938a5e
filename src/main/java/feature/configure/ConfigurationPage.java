package feature.configure;

import java.awt.Window;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ClientContext;

/**
 * A page of the settings dialog built for one section of the settings tree: showing it opens the
 * dialog on the section (on the tree's root where the section is missing), with the command the
 * section runs and the context it is shown for.
 */
public class ConfigurationPage {

    private final SettingsDialog dialog;
    private final ConfigurationNode section;
    private final ConfigTreeNode root;
    private final boolean select;
    private final ConfigurationCommand command;
    private final Object context;

    public ConfigurationPage(SettingsDialog dialog, ConfigurationNode section, ConfigTreeNode root, boolean select,
            ConfigurationCommand command, Object context) {
        this.dialog = dialog;
        this.section = section;
        this.root = root;
        this.select = select;
        this.command = command == null ? ConfigurationCommand.NONE : command;
        this.context = context;
    }

    /** The section of the settings tree the page shows; null when the tree has none. */
    public ConfigurationNode getSection() {
        return section;
    }

    /** The root of the settings tree the page belongs to. */
    public ConfigTreeNode getRoot() {
        return root;
    }

    /** The node the page opens the dialog on: its section, else the tree's root. */
    public ConfigurationNode getNode() {
        return section != null ? section : root;
    }

    public ConfigurationCommand getCommand() {
        return command;
    }

    public Object getContext() {
        return context;
    }

    /** Opens the settings dialog over the main window on the page. */
    public void show() {
        show(ClientContext.mainFrame());
    }

    /** Opens the settings dialog over the window on the page, selecting its node when the page asks for it. */
    public void show(Window parent) {
        dialog.open(getNode(), parent, select, command, context);
    }
}
