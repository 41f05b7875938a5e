package feature.configure.plugins.custom.section;

import javax.swing.JTree;

import jclient.ApplicationMode;

import feature.configure.plugins.generic.ConfigTreeNode;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.Tag;

/**
 * Configuration node of one dedicated activity monitor layout: the layout a desktop keeps for one
 * kind of monitor content. Its name is the layout's name, built from the desktop name and the
 * tag of the content's source layout.
 */
public class LayoutNode extends ConfigTreeNode {

    /** Joins the desktop name and the source layout's key in a layout name. */
    private static final String SEPARATOR = ".";

    private final String desktopName;
    private final Tag sourceLayoutTag;

    public LayoutNode(ConfigTreeNode parent, String desktopName, Tag sourceLayoutTag) {
        super(parent, buildLayoutName(desktopName, sourceLayoutTag), ApplicationMode.FINANCIAL_DATA);
        this.desktopName = desktopName;
        this.sourceLayoutTag = sourceLayoutTag;
    }

    /**
     * The name of the layout a desktop keeps for a kind of content, for example "Desk 1.Orders"
     * for the desktop "Desk 1" and the orders layout tag.
     */
    public static String buildLayoutName(String desktopName, Tag sourceLayoutTag) {
        return desktopName + SEPARATOR + sourceLayoutTag.getKey();
    }

    public String getDesktopName() {
        return desktopName;
    }

    public Tag getSourceLayoutTag() {
        return sourceLayoutTag;
    }

    public String getLayoutName() {
        return buildLayoutName(desktopName, sourceLayoutTag);
    }

    @Override
    public String tagName() {
        return sourceLayoutTag.getKey();
    }

    @Override
    public String getName() {
        return getLayoutName();
    }

    @Override
    public ContextKey icon(JTree tree, boolean selected) {
        return Icons.ACTIVITY_MONITOR_LAYOUTS;
    }
}
