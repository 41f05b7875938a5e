/*
 * Tree node that groups activity monitor layouts under the Activity_Monitor_Layouts tag. It is
 * shown with the activity monitor layouts icon and belongs to financial data mode. Layout nodes
 * and folder nodes are both added as plain children, and findLayoutNode looks a layout up by name
 * among those children.
 */
package feature.configure.plugins.custom.section;

import javax.swing.JTree;

import jclient.ApplicationMode;

import feature.configure.ConfigurationNode;
import feature.configure.plugins.generic.ConfigTreeNode;
import trader.common.ContextKey;
import trader.common.Icons;

public class ActivityMonitorLayoutsNode extends ConfigTreeNode {

    public ActivityMonitorLayoutsNode(ConfigTreeNode parent) {
        super(parent, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public String tagName() {
        return "Activity_Monitor_Layouts";
    }

    @Override
    public ContextKey icon(JTree tree, boolean selected) {
        return Icons.ACTIVITY_MONITOR_LAYOUTS;
    }

    public void addLayoutNode(LayoutNode node) {
        this.addChild(node);
    }

    /**
     * The folder node is added as an ordinary child next to the layouts. Nothing earlier is
     * replaced, so each call adds one more child.
     */
    public void setFilter(FolderNode node) {
        this.addChild(node);
    }

    /**
     * Returns the first LayoutNode child whose name equals name, or null if there is none. name
     * must not be null because equals is called on it. A folder child with the same name is
     * skipped and the search goes on.
     */
    public LayoutNode findLayoutNode(final String name) {
        for(int i = 0; i < this.getChildCount(); i++) {
            ConfigurationNode child = (ConfigurationNode) this.getChildAt(i);
            String childName = child.getName();
            if (name.equals(childName)) {
                if (child instanceof LayoutNode) {
                    return (LayoutNode) child;
                }
            }
        }
        return null;
    }

}
