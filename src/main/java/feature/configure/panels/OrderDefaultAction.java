/*
 * Visibility only needs the node to be an order link, while enabling and the click both walk the
 * same chain of link, own default, parent link and the parent's match preset. The click therefore
 * still returns without change if the enabled state is stale. It copies the parent's match preset,
 * swaps the copy in as the link's default and flags the link modified. The open editor is
 * refreshed when there is one.
 */
package feature.configure.panels;

import feature.configure.ConfigurationNode;
import feature.configure.JournalPanelListener;
import feature.configure.order.OrderDefaultPanel;
import feature.namedef.OrderPresets;

import java.awt.event.ActionEvent;

import belvalio.OrderDefault;
import belvalio.OrderDefaultLink;

import trader.common.tag.Tags;

/**
 * Footer action of the order presets page that resets the selected preset to the default of the
 * preset above it. The preset keeps its own uid, symbol and sequence name.
 */
class OrderDefaultAction extends JournalPanelListener {

    OrderDefaultAction() {
        super(Tags.RESET, Tags.RESET_ITEM, null);
    }

    @Override
    protected boolean onlyInRW() {
        return true;
    }

    @Override
    protected boolean isVisibleFor(ConfigurationNode node) {
        return OrderPresets.isOrderLink(node);
    }

    @Override
    protected boolean isEnabledFor(ConfigurationNode node) {
        OrderDefaultLink link = OrderPresets.getOrderLink(node);
        // Enabling also requires the preset's own default to be unprotected; actionPerformed does
        // not test this again.
        return link != null && link.hasDefault() && link.getParentLink() != null
                && link.getParentLink().getMatchPreset() != null && !link.getOrderDefault().isProtected();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OrderDefaultLink link = OrderPresets.getOrderLink(getSelectedNode());
        if (link == null || !link.hasDefault() || link.getParentLink() == null
                || link.getParentLink().getMatchPreset() == null) {
            return;
        }
        OrderDefault own = link.getOrderDefault();
        // The work is done on a copy, not on the parent's own match preset object.
        OrderDefault reset = link.getParentLink().getMatchPreset().copy();
        reset.setUid(own.getUid());
        reset.setSymbol(own.getSymbol());
        reset.setSeqName(own.getSeqName());
        link.setOrderDefault(reset);
        link.setModified(true);
        // Only an OrderDefaultPanel editor is refreshed with the new values; any other panel
        // content is left untouched.
        if (link.getPanel() != null && link.getPanel().getContent() instanceof OrderDefaultPanel) {
            ((OrderDefaultPanel) link.getPanel().getContent()).showOrderDefault(link, reset);
        }
    }
}
