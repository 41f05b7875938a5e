/*
 * Lists the saved layouts of one blotter window type as children in the configuration tree. The
 * constructor reads the layout names for that window type from the blotter config and builds one
 * child per name with the window type's factory, and then adds a secondaryOfferingsKey child.
 * addLayout appends one more child later and tells the BlotterLayoutsPanel, which shares the same
 * blotter config, that a layout was added.
 */
package feature.configure.plugins.custom;

import feature.blotter.BlotterConfig;
import feature.blotter.BlotterWindowTracker;
import feature.configure.panels.custom.BlotterLayoutsPanel;

import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;

import jclient.ApplicationMode;

import jcolumn.ArLayout;

import trader.common.Icons;

import feature.configure.plugins.generic.ConfigPluginGroup;
import feature.configure.plugins.generic.ConfigTreeNode;
import trader.common.ContextKey;

public class BlotterLayoutsPlugin extends ConfigTreeNode
{
    /**
     * The panel is built before the layouts load. The secondaryOfferingsKey node is created first
     * but added after loadLayouts, so it follows all the layout children.
     */
    public BlotterLayoutsPlugin(ConfigPluginGroup parent, BlotterWindowTracker.BlotterWindowType windowType)
    {
        super(parent, ApplicationMode.FINANCIAL_DATA);
        this.windowType = windowType;
        layout = getApplication().getLayouts();
        blotterConfig = getApplication().getSettings().getBlotterSettings().getBlotterConfig();
        layoutPanel = new BlotterLayoutsPanel(this, blotterConfig);
        addChangeListener(new feature.configure.plugins.generic.TreeEventListener(this));
        secondaryOfferingsKey aosecondaryofferingsplugin = new secondaryOfferingsKey(this, this);
        loadLayouts(false);
        addChild(aosecondaryofferingsplugin);
    }
    
    @Override
    public String tagName() {
        // A null window type falls back to a fixed tag.
        BlotterWindowTracker.BlotterWindowType blotterwindowtype = getWindowType();
        if(blotterwindowtype != null)
            return getWindowType().layoutsPluginTag();
        else
            return "BlotterOtherLayouts";        
    }

    @Override
    public String description() {
        return BLOTTER_OTHER_LAYOUT_DESC;
    }

    public BlotterWindowTracker.BlotterWindowType getWindowType()
    {
        return windowType;
    }

    private void loadLayouts(boolean flag)
    {
        List<String> list = blotterConfig.getLayoutNames(windowType);
        String s;
        ConfigTreeNode node;
        // The loop's update clause adds each node only after the body has created it, so every
        // listed name gives one child in list order.
        for(Iterator<String> iterator = list.iterator(); iterator.hasNext(); addChildNode(node, flag))
        {
            s = iterator.next();
            node = getWindowType().factory().create(this, s);
        }
    }

    /**
     * Sets the parent explicitly before adding, then updates the panel and reloads so the tree
     * shows the new child.
     */
    public void addLayout(String s)
    {
        ConfigTreeNode node = getWindowType().factory().create(this, s);
        node.setParentNode(this);
        addChild(node);
        layoutPanel.layoutAdded();
        reload();
    }

    private final ArLayout layout;
    @Override
    public ContextKey icon(JTree jtree, boolean flag)
    {
        return Icons.BLOTTER_LAYOUTS;
    }
    /**
     * Matches by name or by title, and s must not be null. When nothing matches, null is
     * returned.
     */
    public ConfigTreeNode findChild(String s)
    {
        ConfigTreeNode node = null;
        // Returns the first child in child order whose name or title equals s.
        for(int i = 0; i < getChildCount(); i++)
        {
            node = (ConfigTreeNode)getChildAt(i);
            if(s.equals(node.getName()) || s.equals(node.getTitle()))
                return node;
        }
        
        return null;
    }
    @Override
    public void refreshPanel()
    {
        // The layouts panel is refreshed before the superclass refresh runs.
        layoutPanel.refresh();
        super.refreshPanel();
    }


    private final BlotterWindowTracker.BlotterWindowType windowType;
    private final BlotterConfig blotterConfig;
    private final BlotterLayoutsPanel layoutPanel;



    public BlotterConfig getBlotterConfig() {
        return blotterConfig;
    }

	/**
	 * Lets classes in this package reach the panel without a public getter.
	 */
	static BlotterLayoutsPanel getLayoutPanel(BlotterLayoutsPlugin owner)
    {
        return owner.layoutPanel;
    }
}
