package feature.configure.plugins.custom;

import belvalio.OrderDefault;
import belvalio.OrderDefaultLink;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * A settings node that stands for one node of the order preset tree, so preset pages can be shown
 * and edited through the settings tree.
 */
public class PluginItem extends ConfigTreeNode {

    /** The preset tree node this settings node shows. */
    private final OrderDefaultLink link;

    public PluginItem(ConfigTreeNode parent, String name, OrderDefaultLink link) {
        super(parent, name, ApplicationMode.TRADING);
        this.link = link;
    }

    public OrderDefaultLink getLink() {
        return link;
    }

    /**
     * The preset that applies to the given preset node, or to this item's node when none is given:
     * the node's own preset, else the nearest ancestor's.
     */
    public OrderDefault resolveOrderDefault(OrderDefaultLink current) {
        OrderDefaultLink target = current != null ? current : link;
        return target == null ? null : target.getMatchPreset();
    }
}
