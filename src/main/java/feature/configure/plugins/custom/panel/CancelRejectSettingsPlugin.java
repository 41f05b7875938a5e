package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

import ji18n.Language;

/**
 * Settings node the settings root creates for order cancellation and rejection messages.
 * No setting of that subject is kept among the user's settings switches or read by the code as
 * one, so the node has no page of its own and shows the default page.
 */
public class CancelRejectSettingsPlugin extends ConfigTreeNode {

    public CancelRejectSettingsPlugin(ConfigTreeNode parent) {
        // Named after the tag's text, as the tree shows it.
        super(parent, Language.get("Cancel_Reject"), ApplicationMode.TRADING);
    }

    @Override
    public String tagName() {
        return "Cancel_Reject";
    }
}
