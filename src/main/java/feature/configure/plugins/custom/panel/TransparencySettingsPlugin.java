package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

import ji18n.Language;

/**
 * Settings node the settings root creates for window transparency.
 * No setting of that subject is kept among the user's settings switches or read by the code as
 * one, so the node has no page of its own and shows the default page.
 */
public class TransparencySettingsPlugin extends ConfigTreeNode {

    public TransparencySettingsPlugin(ConfigTreeNode parent) {
        // Named after the tag's text, as the tree shows it.
        super(parent, Language.get("Transparency"), ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public String tagName() {
        return "Transparency";
    }
}
