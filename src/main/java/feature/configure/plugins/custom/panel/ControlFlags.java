package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

import ji18n.Language;

/**
 * Display settings node for the control panel desktop, offered while one is open or saved.
 * No setting of that subject is kept among the user's settings switches or read by the code as
 * one, so the node has no page of its own and shows the default page.
 */
public class ControlFlags extends ConfigTreeNode {

    public ControlFlags(ConfigTreeNode parent) {
        // Named after the tag's text, as the tree shows it.
        super(parent, Language.get("Control_Panel"), ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public String tagName() {
        return "Control_Panel";
    }
}
