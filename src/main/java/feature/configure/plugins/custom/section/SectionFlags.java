package feature.configure.plugins.custom.section;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jtoolbar.ToolbarButton;
import trader.action.WindowAction;
import trader.common.ContextKey;

/**
 * The settings section of a window: the configuration node the window's settings live under, an
 * optional child of it and the title. As an action it opens the settings dialog on that node.
 */
public class SectionFlags extends WindowAction {

    private final String nodeId;
    private final String subNode;
    private final String title;
    private ContextKey scheme;

    public SectionFlags(String nodeId, String subNode, String title) {
        super(title);
        this.nodeId = nodeId;
        this.subNode = subNode == null ? "" : subNode;
        this.title = title;
    }

    /** The tag name of the configuration node. */
    public String getNodeId() {
        return nodeId;
    }

    /** The child of the node to open; empty for the node itself. */
    public String getSubNode() {
        return subNode;
    }

    public String getTitle() {
        return title;
    }

    /** The colour scheme of the toolbar button. */
    public void setScheme(ContextKey scheme) {
        this.scheme = scheme;
    }

    public ContextKey getScheme() {
        return scheme;
    }

    /** A toolbar button that opens the section. */
    public ToolbarButton createToolbar() {
        return scheme == null ? new ToolbarButton(this) : new ToolbarButton(this, scheme);
    }

    /** Opens the settings dialog on the node, over the window the action came from. */
    @Override
    public void perform(ActionEvent e) {
        Object source = e == null ? null : e.getSource();
        Window parent = source instanceof Component ? SwingUtilities.getWindowAncestor((Component) source) : null;
        ClientContext.getInstance().getSettingsDialog().open(parent, nodeId, subNode.isEmpty() ? null : subNode);
    }
}
