package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

import ji18n.Language;

/**
 * Settings node the settings root creates for the all-orders page.
 * No setting of that subject is kept among the user's settings switches or read by the code as
 * one, so the node has no page of its own and shows the default page.
 */
public class AllOrdersSettingsPlugin extends ConfigTreeNode {

    public AllOrdersSettingsPlugin(ConfigTreeNode parent) {
        // Named after the tag's text, as the tree shows it.
        super(parent, Language.get("All_Orders"), ApplicationMode.TRADING);
    }

    @Override
    public String tagName() {
        return "All_Orders";
    }
}
