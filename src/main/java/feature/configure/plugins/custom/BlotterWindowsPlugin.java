/*
 * Groups the windows of one blotter window type in the configuration tree. loadWindows clears the
 * children, adds a placeholder node that has no window config and then adds one BlotterWindowNode
 * for each window the registry holds for this type. findWindowsPlugin finds the instance under the
 * config root by the same tag that tagName returns, reloads its windows and returns it.
 */
package feature.configure.plugins.custom;

import feature.blotter.BlotterWindowConfig;
import feature.blotter.BlotterWindowTracker;
import feature.configure.ConfigurationNode;
import feature.configure.plugins.custom.panel.BlotterWindowNode;

import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JTree;

import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.common.Icons;

import feature.configure.plugins.generic.ConfigPluginGroup;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.configure.plugins.generic.TreeEventListener;
import trader.common.ContextKey;

public class BlotterWindowsPlugin extends ConfigTreeNode
{
    /**
     * The same placeholder instance is added again each time the windows load, so it is always the
     * first child.
     */
    private final BlotterWindowNode placeholderNode = new BlotterWindowNode(this, null);
    private final BlotterWindowTracker.BlotterWindowType windowType;

    public BlotterWindowsPlugin(ConfigPluginGroup parent, BlotterWindowTracker.BlotterWindowType windowType)
    {
        super(parent, ApplicationMode.FINANCIAL_DATA);
        this.windowType = windowType;
        loadWindows(false);
    }

    @Override
    public String tagName() {
        return windowsTag(windowType);
    }

    
    /**
     * Shared by tagName and findWindowsPlugin, so the lookup key always matches the tag the node
     * reports; a null type gives a fixed tag.
     */
    private static final String windowsTag(BlotterWindowTracker.BlotterWindowType windowType) {
        if(windowType != null)
            return windowType.windowsPluginTag();
        else
            return "ConfigBlotterWindows";
    }

    @Override
    public String description()
    {
        return BLOTTER_WINDOW_SETTINGS_DESC;
    }    

    /**
     * Always reports a branch, even before any windows are loaded.
     */
    @Override
    public boolean isLeaf()
    {
        return false;
    }

    @Override
    public void reload()
    {
        // Casts each child to BlotterWindowNode, which holds because loadWindows adds only that
        // type.
        for(Enumeration<?> enumeration = children(); enumeration.hasMoreElements();)
            ((BlotterWindowNode)enumeration.nextElement()).reload();

    }
    
    private void loadWindows(boolean flag)
    {
        clearChildren(flag);
        addChild(placeholderNode);
        // The update clause adds a node for each registry window after the first placeholder.
        for(Iterator<BlotterWindowConfig> iterator = getApplication().getBlotterWindowRegistry().getWindowsFor(windowType).iterator(); iterator.hasNext(); addChild(new BlotterWindowNode(this, iterator.next())));
    }

    @Override
    public ContextKey icon(JTree jtree, boolean flag)
    {
        return Icons.BLOTTER_WINDOWS;
    }    
    
    public static BlotterWindowsPlugin findWindowsPlugin(BlotterWindowTracker.BlotterWindowType windowType)
    {
        // The root's shouldReload value is passed on as the clear flag for loadWindows. The method
        // returns null when no child has this tag or the child found is a different type.
        boolean shouldReload = (ClientContext.current().getConfigRoot().shouldReload());
        ConfigurationNode conf=ClientContext.current().getConfigRoot().getChild(windowsTag(windowType));
        if(conf instanceof BlotterWindowsPlugin) {
            BlotterWindowsPlugin plugin = (BlotterWindowsPlugin)conf;
            plugin.loadWindows(shouldReload );
            return plugin;
        } else
        {
            return null;
        }
    }
	
}
