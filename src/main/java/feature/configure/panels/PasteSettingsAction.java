/*
 * Pastes the order default held by OptionsPanel onto the selected order link. The link receives a
 * copy of the stored default, but its own sequence name, filter text and two filter flags are put
 * back afterwards. With the marker set, the uid is also the link's own. The button is enabled only
 * for a writable OrderDefaultLink while a default is stored.
 */
package feature.configure.panels;

import feature.configure.ConfigurationNode;
import feature.configure.ButtonEnabledSource;
import feature.configure.order.OrderDefaultPanel;
import feature.namedef.OrderPresets;

import java.awt.event.ActionEvent;

import belvalio.OrderDefault;
import belvalio.OrderDefaultLink;

import trader.common.Icons;
import trader.common.tag.Tags;
import trader.common.tag.Tag;

class PasteSettingsAction extends ButtonEnabledSource {

    public PasteSettingsAction() {
        super(Tags.PASTE_SETTINGS_LABEL, Tags.PASTE_SETTINGS_DESCRIPTION, Icons.PASTE_SETTINGS);
    }

    @Override
    protected boolean onlyInRW() {
        return true;
    }

    @Override
    protected Tag getTagGroup() {
        return Tags.PASTE_SETTINGS_GROUP;
    }

    @Override
    protected boolean isEnabledFor(ConfigurationNode node) {
        String marker = SettingsPanel.getMarker();
        boolean bl;
        // With the marker set, the button is enabled only when all of these hold: the node is an
        // order link, a default has been stored, the node is an OrderDefaultLink, and that link is
        // not read-only. Any other case falls through to false.
        if (OrderPresets.isOrderLink(node) && OptionsPanel.getCurrentDefault() != null) {
            bl = node instanceof OrderDefaultLink;
            if (marker != null) {
                if (!bl) {
                    return false;
                }
                bl = ((OrderDefaultLink) node).isReadOnly();
            }
            if (marker == null) {
                return bl;
            }
            if (!bl) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean isVisibleFor(ConfigurationNode node) {
        return OrderPresets.isOrderLink(node);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OrderDefaultLink curLink;
        curLink = OrderPresets.getOrderLink(getSelectedNode());
        String marker = SettingsPanel.getMarker();
        if (curLink == null) return;
        OrderDefault inputOrder = OptionsPanel.getCurrentDefault();
        if (marker != null) {
            if (inputOrder == null) return;
            // With the marker set, the uid comes from the link being pasted over, so the link
            // keeps its own identity.
            inputOrder = curLink.getOrderDefault();
        }
        String uid = inputOrder.getUid();
        // These values must be captured before the replacement below, because after it
        // getOrderDefault returns the pasted default.
        String seqName = curLink.getOrderDefault().getSeqName();
        String filterText = curLink.getOrderDefault().getFilterText();
        boolean accountFilter = curLink.getOrderDefault().isAccountFilter();
        boolean filterType = curLink.getOrderDefault().isFilterType();
        // The link's default is replaced with copy() of the stored default, and the five captured
        // values are then written back onto it.
        curLink.setOrderDefault(OptionsPanel.getCurrentDefault().copy());
        curLink.getOrderDefault().setFilterType(filterType);
        curLink.getOrderDefault().setAccountFilter(accountFilter);
        curLink.getOrderDefault().setSeqName(seqName);
        curLink.getOrderDefault().setUid(uid);
        curLink.getOrderDefault().setFilterText(filterText);
        OrderDefaultLink orderDefaultLink = curLink;
        if (marker != null) {
            // A pasted default in the HIDDEN state becomes LOCAL_ONLY and is marked as touched by
            // the user.
            if (orderDefaultLink.getOrderDefault().getState() == OrderDefault.State.HIDDEN) {
                curLink.getOrderDefault().setState(OrderDefault.State.LOCAL_ONLY);
                curLink.getOrderDefault().setModifiedState(OrderDefault.ModifiedState.TOUCHED_BY_USER);
            }
            orderDefaultLink = curLink;
        }
        // Redraws the link's editor with the pasted values. The cast expects the panel content to
        // be an OrderDefaultPanel.
        OrderDefaultPanel panel = (OrderDefaultPanel) orderDefaultLink.getPanel().getContent();
        panel.showOrderDefault(curLink, curLink.getOrderDefault());
    }
}
