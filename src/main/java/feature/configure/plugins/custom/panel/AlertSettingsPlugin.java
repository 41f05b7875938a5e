package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

import ji18n.Language;

/**
 * Settings node the settings root creates for alerts. The only alert setting the code reads is the
 * session's price alert switch, which is not one of the user's settings switches, so the node has
 * no page of its own and shows the default page.
 */
public class AlertSettingsPlugin extends ConfigTreeNode {

    public AlertSettingsPlugin(ConfigTreeNode parent) {
        // Named after the tag's text, as the tree shows it.
        super(parent, Language.get("Alerts"), ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public String tagName() {
        return "Alerts";
    }
}
