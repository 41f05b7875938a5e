package feature.configure.plugins.custom;

import feature.configure.data_holders.layout.PageLayoutPanel;
import feature.configure.panels.generic.ConfigContainerPanel;
import feature.configure.plugins.custom.panel.PageLayoutNode;
import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;
import jclient.ClientContext;

import jcolumn.Layout;
import jcolumn.LayoutList;

/**
 * Settings node of the page layouts: its page lists the session's saved layouts, with a child node
 * for each of them, and lets the user add, rename and delete them unless the settings are read
 * only.
 */
public class ConfigLayoutManagerPlugin extends ConfigTreeNode {

    private PageLayoutPanel layoutPanel;

    public ConfigLayoutManagerPlugin(ConfigTreeNode parent) {
        super(parent, CONFIG_PAGES + "Layouts", ApplicationMode.FINANCIAL_DATA);
        LayoutList saved = ClientContext.getInstance().getLayouts();
        if (saved != null) {
            for (Layout layout : saved) {
                if (layout != null) {
                    addChild(PageLayoutNode.create(this, layout));
                }
            }
        }
    }

    @Override
    public String tagName() {
        return CONFIG_PAGES + "Layouts";
    }

    /** The layout list of the plugin's page, made on first use over the session's saved layouts. */
    static PageLayoutPanel getLayoutPanel(ConfigLayoutManagerPlugin plugin) {
        if (plugin.layoutPanel == null) {
            LayoutList saved = ClientContext.getInstance().getLayouts();
            plugin.layoutPanel = new PageLayoutPanel(plugin, saved != null ? saved : new LayoutList());
        }
        return plugin.layoutPanel;
    }

    /** Layouts can be added unless the settings are read only. */
    public boolean canAddLayouts() {
        return !isReadOnly();
    }

    /** Layouts can be deleted unless the settings are read only. */
    public boolean canDeleteLayouts() {
        return !isReadOnly();
    }

    @Override
    protected ConfigContainerPanel createGraphicNodePanel() {
        return new ConfigLayoutPanel(this, this);
    }
}
