package feature.configure.plugins.custom.panel;

import javax.swing.JTree;

import feature.blotter.BlotterWindowConfig;
import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

import trader.common.ContextKey;
import trader.common.Icons;

/**
 * Settings node of one blotter window, named after the window. Without a window it stands for
 * the settings new windows of the kind start with.
 */
public class BlotterWindowNode extends ConfigTreeNode {

    private static final String NEW_WINDOW_TAG = "New_Window";

    private final BlotterWindowConfig window;

    public BlotterWindowNode(ConfigTreeNode parent, BlotterWindowConfig window) {
        super(parent, window == null ? NEW_WINDOW_TAG : window.getName(), ApplicationMode.FINANCIAL_DATA);
        this.window = window;
    }

    /** The window of the node; null for the new-window node. */
    public BlotterWindowConfig getWindow() {
        return window;
    }

    @Override
    public String tagName() {
        return window == null ? NEW_WINDOW_TAG : window.getName();
    }

    /** Shows the window's current name and drops the page, so it is built again from the stored settings. */
    @Override
    public void reload() {
        if (window != null) {
            setName(window.getName());
        }
        super.reload();
    }

    @Override
    public ContextKey icon(JTree tree, boolean selected) {
        return Icons.BLOTTER_WINDOWS;
    }
}
