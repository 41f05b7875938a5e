package feature.configure.plugins.custom;

import javax.swing.JFrame;

import feature.configure.plugins.custom.panel.SwitchSettingsPlugin;
import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node for rich text in messages and notes; its page belongs to the configuration
 * window it was made for.
 */
public class HtmlEditor extends SwitchSettingsPlugin {
    private final JFrame frame;

    public HtmlEditor(ConfigTreeNode parent, JFrame frame) {
        super(parent, ApplicationMode.FINANCIAL_DATA, "Html_Content", "Rich text in messages and notes",
            "html.messages", "Show messages as rich text",
            "html.notes", "Edit notes as rich text");
        this.frame = frame;
    }

    /** The configuration window the node belongs to; null when none. */
    public JFrame getFrame() {
        return frame;
    }
}
