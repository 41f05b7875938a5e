package feature.configure.panels;

import feature.configure.ButtonEnabledSource;
import feature.configure.ConfigurationNode;
import feature.namedef.OrderPresets;

import java.awt.event.ActionEvent;

import belvalio.OrderDefault;
import belvalio.OrderDefaultLink;

import trader.common.tag.Tag;

/**
 * Footer action of the order presets page that adds a preset below the selected one: a copy of
 * the default that applies there, kept under the given sequence name (none when null).
 */
class PatternMatch extends ButtonEnabledSource {

    private final String seqName;

    PatternMatch(Tag label, Tag description, String seqName) {
        super(label, description, null);
        this.seqName = seqName;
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
        return link != null && link.getMatchPreset() != null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OrderDefaultLink link = OrderPresets.getOrderLink(getSelectedNode());
        OrderDefault source = link == null ? null : link.getMatchPreset();
        if (source == null) {
            return;
        }
        OrderDefault preset = source.copy();
        preset.setSeqName(seqName);
        preset.setState(OrderDefault.State.LOCAL_ONLY);
        OrderDefaultLink child = link.addChild(preset);
        child.setUserCreated(true);
        child.setModified(true);
        getTreeModel().nodeStructureChanged(getSelectedNode());
    }
}
