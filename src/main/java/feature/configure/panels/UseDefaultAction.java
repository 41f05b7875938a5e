/*
 * Stores the selected order link's default in the shared slot on OptionsPanel, from which
 * PasteSettingsAction can later apply it to another link. When the link's panel configuration is a
 * PluginItem, the default is resolved through that item; otherwise the link's own default is used.
 * If resolution yields null, the link's own default is copied instead.
 */
package feature.configure.panels;

import feature.configure.ConfigurationNode;
import feature.configure.ButtonEnabledSource;
import feature.configure.panels.generic.AbstractConfigPanel;
import feature.configure.plugins.custom.PluginItem;
import feature.namedef.OrderPresets;

import java.awt.event.ActionEvent;

import belvalio.OrderDefault;
import belvalio.OrderDefaultLink;

import trader.common.Icons;
import trader.common.tag.Tags;
import trader.common.tag.Tag;

class UseDefaultAction extends ButtonEnabledSource {

    public UseDefaultAction() {
        super(Tags.USE_DEFAULT_LABEL, Tags.USE_DEFAULT_DESCRIPTION, Icons.USE_DEFAULT);
    }

    @Override
    protected boolean onlyInRW() {
        return true;
    }

    @Override
    protected Tag getTagGroup() {
        return Tags.USE_DEFAULT_GROUP;
    }

    @Override
    protected boolean isEnabledFor(ConfigurationNode node) {
        String marker = SettingsPanel.getMarker();
        // The button is disabled when the node is not an OrderDefaultLink, when its resolved link
        // has no default, or when the selected link's order is HIDDEN, protected or read-only.
        // Otherwise it is enabled.
        boolean bl = node instanceof OrderDefaultLink;
        if (marker != null) {
            if (!bl) {
                return false;
            }
            OrderDefaultLink selectedLink = (OrderDefaultLink) node;
            // Only this link's hasDefault result is used; the checks after it go back to the
            // selected node.
            OrderDefaultLink orderDefaultLink = OrderPresets.getOrderLink(node);
            if (marker != null) {
                if (!orderDefaultLink.hasDefault()) {
                    return false;
                }
                orderDefaultLink = selectedLink;
            }
            OrderDefault selectLinkOrder = orderDefaultLink.getOrderDefault();
            if (marker != null) {
                if (selectLinkOrder.getState() == OrderDefault.State.HIDDEN) {
                    return false;
                }
                selectLinkOrder = selectedLink.getOrderDefault();
            }
            boolean hiddenUserLevel = selectLinkOrder.isProtected();
            if (marker != null) {
                if (hiddenUserLevel) {
                    return false;
                }
                hiddenUserLevel = selectedLink.isReadOnly();
            }
            return marker == null ? hiddenUserLevel : !hiddenUserLevel;
        }
        return bl;
    }

    @Override
    protected boolean isVisibleFor(ConfigurationNode node) {
        return OrderPresets.isOrderLink(node);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String marker = SettingsPanel.getMarker();
        OrderDefaultLink curLink = OrderPresets.getOrderLink(getSelectedNode());
        if (marker != null && curLink == null) {
            return;
        }
        OrderDefault curOrder;
        // The configuration root of the link's panel decides where the default comes from.
        AbstractConfigPanel panel = curLink.getPanel();
        ConfigurationNode root = panel.getConfiguration();
        if (marker != null) {
            if (!(root instanceof PluginItem)) {
                curOrder = curLink.getOrderDefault();
            } else {
                root = panel.getConfiguration();
                // The PluginItem resolves the default for this link; a null result is handled
                // below.
                curOrder = ((PluginItem) root).resolveOrderDefault(curLink);
            }
        } else {
            curOrder = ((PluginItem)root).resolveOrderDefault(curLink);
        }
        OrderDefault default_;
        if (marker != null) {
            // Falls back to the link's own default when resolution gave null, so a copy is stored
            // in either case.
            default_ = curOrder != null ? curOrder.copy() : curLink.getOrderDefault().copy();
        } else {
            default_ = curOrder.copy();
        }
        // Replaces any default stored earlier, because the slot holds only one at a time.
        OptionsPanel.setCurrentDefault(default_);
    }
}
