/*
 * Builds the root configuration node's settings children, indexes every node by tag name and, in
 * full mode, adds a feature selector tree. load clears the children and rebuilds them according to
 * simple mode, whether trading is enabled, the application mode and the legacy layout flag.
 * indexChildren then records each node's identifier under its tag so getChildTags can answer
 * lookups. reloadFromState calls load first and then builds the feature tree, which registers a
 * listener so feature changes can trigger a reload.
 */
package feature.configure.plugins.custom;

import feature.configure.ConfigContext;
import feature.configure.panels.generic.ConfigurationPanel;
import feature.selector.Feature;
import feature.selector.FeatureNode;
import feature.selector.FeatureSet;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import iserver.LicenseCheck;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import jclient.ApplicationMode;

import feature.configure.plugins.generic.ConfigTreeNode;

public class ConfigurationPlugin extends ConfigTreeNode
{
    public ConfigurationPlugin(ConfigTreeNode parent)
    {
        this(parent, false);
    }

    public ConfigurationPlugin(ConfigTreeNode parent, boolean flag)
    {
        super(parent, flag, ApplicationMode.FINANCIAL_DATA);
        tagToChildren = new HashMap<String, ArrayList<String>>();
        featureNodes = new HashMap<Feature, FeatureNode>();
        // A ConfigurationPanel is set only when the license check is not active.
        if(!LicenseCheck.getInstance().isActive())
            setPanel(new ConfigurationPanel());
    }

    private static final boolean verbose = false;
    
    public void reloadWithFrame(JFrame jframe)
    {
        // Passing true makes load clear the children and the index and then return, so after this
        // call the node has no children.
        load(true, jframe);
    }

    public void reloadFromState(ConfigContext context)
    {
        load(false, context.getFrame());
        // The feature tree is added after load has already indexed the children, so its nodes are
        // not in the tag index until clearCache runs.
        buildFeatureTree(context);
    }

    private void load(boolean flag, JFrame jframe)
    {
        clearChildren(true);
        tagToChildren.clear();
        // Stopping here leaves the node empty, with nothing indexed.
        if(flag)
            return;
        boolean flag1 = getApplication().isSimpleMode();
        // Simple mode adds a fixed small set of nodes, plus the header and failsafe nodes only
        // when trading is enabled; indexing runs on both exits.
        if(flag1)
        {
            addChild(new feature.configure.plugins.custom.panel.PopupSettingsPlugin(this));
            addChild(new feature.configure.plugins.custom.panel.BlotterSettingsPlugin(this));
            addChild(new IndicativeDataColumn(this));
            addChild(new feature.configure.plugins.custom.panel.MessageSettingsPlugin(this));
            if(!getApplication().isTradingEnabled())
            {
                indexChildren(this);
                return;
            }
            addChild(new HeaderPanel(this));
            addChild(new feature.configure.plugins.custom.panel.FailsafeSettingsPlugin(this));
            indexChildren(this);
            return;
        }
        addChild(new feature.configure.plugins.custom.panel.AlertSettingsPlugin(this));
        addChild(new feature.configure.plugins.custom.panel.PopupSettingsPlugin(this));
        addChild(new feature.configure.plugins.custom.panel.CancelRejectSettingsPlugin(this));
        addChild(new feature.configure.plugins.custom.panel.AllOrdersSettingsPlugin(this));
        addChild(new feature.configure.plugins.custom.panel.BlotterSettingsPlugin(this));
        addChild(new IndicativeDataColumn(this));
        addChild(new feature.configure.plugins.custom.panel.ButtonSettingsPlugin(this));
        addChild(new feature.configure.plugins.custom.panel.MissingSecuritySettingsPlugin(this));
        addChild(new feature.configure.plugins.custom.panel.TransparencySettingsPlugin(this));
        addChild(new feature.configure.plugins.custom.panel.MessageSettingsPlugin(this));
        addChild(new feature.configure.plugins.custom.section.DisplayPlugin(this));
        addChild(new HtmlEditor(this, jframe));
        addChild(new ThreadStateGuard(this));
        addChild(new feature.configure.plugins.custom.section.TheoreticalPricingPlugin(this));
        addChild(new feature.configure.plugins.custom.panel.FailsafeSettingsPlugin(this));
        addChild(new HeaderPanel(this));

    	// Trading settings nodes are added only in TRADING mode.
    	if(this.getApplication().getApplicationMode()==ApplicationMode.TRADING)
        {
            addChild(new TradingSettingsPlugin(this));
            addChild(new feature.configure.plugins.custom.section.TradingPlugin(this));
        }
        // The advisor setup node is added only for a legacy layout with display turned off.
        if(this.getApplication().isLegacyLayout() && !getApplication().getSettings().getPreferences().isDisplayEnabled())
            addChild(new feature.configure.plugins.custom.section.AdvisorSetUpNode(this));
        indexChildren(this);
    }

    public void clearCache()
    {
        // Rebuilds the index from the current tree, which picks up nodes added after load, such as
        // the feature tree.
        tagToChildren.clear();
        indexChildren(this);
    }

    /**
     * Walks the tree depth-first, indexing each non-leaf node's children too. Identifiers gather
     * in visit order under their tag name, and a repeated identifier is kept each time it appears.
     */
    private void indexChildren(ConfigTreeNode parent)
    {
        for(Enumeration<?> enumeration = parent.children(); enumeration.hasMoreElements();)
        {
            ConfigTreeNode node = (ConfigTreeNode)enumeration.nextElement();
            // only direct children are indexed
            if(node.getParentNode() != parent)
                continue;
            ArrayList<String> arraylist = tagToChildren.get(node.tagName());
            if(arraylist == null)
            {
                arraylist = new ArrayList<String>();
                tagToChildren.put(node.tagName(), arraylist);
            }
            arraylist.add(node.getIdentifier());
            if(!node.isLeaf())
                indexChildren(node);
        }

    }

    public List<String> getChildTags(String s)
    {
        // Returns null for a tag that was never indexed, not an empty list.
        return tagToChildren.get(s);
    }

    private void buildFeatureTree(ConfigContext context)
    {
        // Simple mode gets no feature tree at all.
        if(!getApplication().isSimpleMode())
        {
            FeatureNode rootFeatureNode = new FeatureNode(this, SelectorCategory.ROOT);
            addChild(rootFeatureNode);
            
            FeatureSet featureModel = getApplication().getFeatureModel().getFeatures();
            Feature features[] = featureModel.getAll();
            for(int i = 0; i < features.length; i++)
            {
                Feature feature = features[i];
                // Excluded or hidden features get no node.
                if(featureModel.isExcluded(feature.getId()) || featureModel.isHidden(feature.getId()))
                    continue;
                addFeatureNode(feature, rootFeatureNode);
            }

            featureModel.addListener(new FeatureChangeReloader(this, context));
        }
    }

    /**
     * Walks the feature's path from the root. Each entry before the last becomes a group node and
     * the last becomes the feature node. When the parent already holds a matching child, that
     * child is reused and the walk goes on beneath it. For path [A, B, F] with A already present,
     * A is reused, and B and F are added. Both are stored in the map under the feature, so F, the
     * last one added, is the final entry.
     */
    private void addFeatureNode(Feature feature, FeatureNode parentFeature)
    {
        FeatureNode featurenode = null;
        FeatureNode featureparent = parentFeature;
        Map<Feature, FeatureNode> featurenodemap = getFeatureNodes();
        for(int i = 0; i < feature.getPath().length; i++)
        {
            if(i == feature.getPath().length - 1)
                featurenode = newFeatureNode(featureparent, feature);
            else
                featurenode = newFeatureNodeForGroup(featureparent, feature.getPath()[i]);
            int index = featureparent.getIndex(featurenode);
            if(index == -1)
            {
                featureparent.addChild(featurenode);
                featurenodemap.put(feature, featurenode);
                featureparent.updateChildState(featurenode);
            } else
            {
                featurenode = (FeatureNode)featureparent.getChildAt(index);
            }
            featureparent = featurenode;
        }

    }

    private static FeatureNode newFeatureNode(ConfigTreeNode parent, Feature feature)
    {
        return new FeatureNode(parent, feature);
    }

	private static FeatureNode newFeatureNodeForGroup(ConfigTreeNode parent, SelectorKind kind) {
        return new FeatureNode(parent, kind);
    }

    private Map<Feature, FeatureNode> getFeatureNodes() {
        return featureNodes;
    }

    private Map<Feature, FeatureNode> featureNodes;
    private final HashMap<String, ArrayList<String>> tagToChildren;
  

	/**
	 * Lets classes in this package read the feature node map.
	 */
	static Map<Feature, FeatureNode> featureNodesOf(ConfigurationPlugin plugin) {
        return plugin.getFeatureNodes();
    }

	@Override
	public String tagName() {
		return "Configuration";
	}
}
