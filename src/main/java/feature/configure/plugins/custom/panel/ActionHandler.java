package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

import ji18n.Language;

/**
 * Display settings node for the ticker rows of the trading pages.
 * No setting of that subject is kept among the user's settings switches or read by the code as
 * one, so the node has no page of its own and shows the default page.
 */
public class ActionHandler extends ConfigTreeNode {

    public ActionHandler(ConfigTreeNode parent) {
        // Named after the tag's text, as the tree shows it.
        super(parent, Language.get(TICKER_ROW), ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public String tagName() {
        return TICKER_ROW;
    }
}
