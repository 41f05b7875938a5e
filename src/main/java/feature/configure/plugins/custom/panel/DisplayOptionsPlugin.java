package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

import ji18n.Language;

/**
 * Display settings node for the optional parts of the windows, offered when the session allows
 * display options.
 * No setting of that subject is kept among the user's settings switches or read by the code as
 * one, so the node has no page of its own and shows the default page.
 */
public class DisplayOptionsPlugin extends ConfigTreeNode {

    public DisplayOptionsPlugin(ConfigTreeNode parent) {
        // Named after the tag's text, as the tree shows it.
        super(parent, Language.get("Display_Options"), ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public String tagName() {
        return "Display_Options";
    }
}
