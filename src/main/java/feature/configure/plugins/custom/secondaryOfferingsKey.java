package feature.configure.plugins.custom;

import feature.configure.panels.generic.ConfigContainerPanel;
import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * The last node under a blotter layouts node: its page lists the saved layouts of the owner's
 * window kind.
 */
class secondaryOfferingsKey extends ConfigTreeNode {

    private final BlotterLayoutsPlugin owner;

    secondaryOfferingsKey(ConfigTreeNode parent, BlotterLayoutsPlugin owner) {
        super(parent, owner.tagName() + "List", ApplicationMode.FINANCIAL_DATA);
        this.owner = owner;
    }

    @Override
    public String tagName() {
        return owner.tagName() + "List";
    }

    @Override
    public String description() {
        return owner.description();
    }

    @Override
    protected ConfigContainerPanel createGraphicNodePanel() {
        return new ExecLayoutPanel(owner, this);
    }
}
