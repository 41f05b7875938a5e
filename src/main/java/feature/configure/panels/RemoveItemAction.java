/*
 * Marks the selected order link as deleted and has the tree model refresh the affected subtree.
 * The button is shown only for order links when the application grants the required permission,
 * and enabled only for editable, unprotected entries that have no sequence name.
 */
package feature.configure.panels;

import feature.configure.ConfigurationNode;
import feature.configure.ButtonEnabledSource;
import feature.namedef.OrderPresets;

import java.awt.event.ActionEvent;

import belvalio.OrderDefaultLink;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.tag.Tags;
import trader.common.tag.Tag;

class RemoveItemAction extends ButtonEnabledSource {

    public RemoveItemAction() {
        super(Tags.REMOVE_ITEM_LABEL, Tags.REMOVE_ITEM_DESCRIPTION, Icons.REMOVE_ITEM);
    }
    @Override
    protected boolean onlyInRW() {
        return true;
    }

    @Override
    protected Tag getTagGroup() {
        return Tags.REMOVE_ITEM_GROUP;
    }

    @Override
    protected boolean isEnabledFor(ConfigurationNode node) {
        // With the marker set, the checks run in order. The button is disabled for a node that is
        // not an order link, a filter-type order, a leaf that is not an account filter, or a
        // protected order. Anything left is enabled only when its sequence name is empty. Example:
        // a non-leaf, unprotected, non-filter link with no sequence name gives true.
        String marker = SettingsPanel.getMarker();
        boolean bl = OrderPresets.isOrderLink(node);
        if (marker != null) {
            if (!bl) {
                return false;
            }
            bl = OrderPresets.getOrder(node).isFilterType();
        }
        if (marker != null) {
            if (bl) {
                return false;
            }
            bl = node.isLeaf();
        }
        if (marker != null) {
            if (bl) {
                bl = OrderPresets.getOrder(node).isAccountFilter();
                if (marker != null) {
                    if (!bl) {
                        return false;
                    }
                    bl = OrderPresets.getOrder(node).isProtected();
                }
            } else {
                bl = OrderPresets.getOrder(node).isProtected();
            }
        }
        if (marker != null) {
            if (bl) {
                return false;
            }
            bl = StringUtils.isEmpty(OrderPresets.getOrder(node).getSeqName());
        }
        if (marker == null) {
            return bl;
        }
        if (bl) return true;
        return false;
    }

    @Override
    protected boolean isVisibleFor(ConfigurationNode node) {
        String marker = SettingsPanel.getMarker();
        boolean bl = OrderPresets.isOrderLink(node);
        if (marker != null) {
            if (!bl) {
                return false;
            }
            // Visibility also needs the permission that OptionsPanel checks.
            bl = OptionsPanel.isPermitted();
        }
        if (marker == null) {
            return bl;
        }
        if (bl) return true;
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OrderDefaultLink curLink;
        curLink = OrderPresets.getOrderLink(getSelectedNode());
        String marker = SettingsPanel.getMarker();
        OrderDefaultLink orderDefaultLink = curLink;
        if (marker != null) {
            // Nothing happens when the selection resolves to no order link.
            if (orderDefaultLink == null) return;
            orderDefaultLink = curLink;
        }
        // A node with children refreshes itself, a leaf refreshes its parent
        ConfigurationNode actionNode = marker != null ? orderDefaultLink.getChildCount() != 0 ? getSelectedNode() :
                (ConfigurationNode) curLink.getParent() : (ConfigurationNode) curLink;
        // Removal only sets the deleted flag; nodeStructureChanged then makes the tree re-read the
        // chosen subtree.
        curLink.setDeleted(true);
        getTreeModel().nodeStructureChanged(actionNode);
    }
}
