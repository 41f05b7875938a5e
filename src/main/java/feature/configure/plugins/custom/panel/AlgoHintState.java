package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

import ji18n.Language;

/**
 * Display settings node for the hints and tooltips the windows show. The tooltip settings the code
 * reads are values of their own in the user's settings, not settings switches, so the node has no
 * page of its own and shows the default page.
 */
public class AlgoHintState extends ConfigTreeNode {

    public AlgoHintState(ConfigTreeNode parent) {
        // Named after the tag's text, as the tree shows it.
        super(parent, Language.get("Hints"), ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public String tagName() {
        return "Hints";
    }
}
