package feature.configure.plugins.custom;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

import ji18n.Language;

/**
 * Settings node the settings root creates for indicative quote data.
 * No setting of that subject is kept among the user's settings switches or read by the code as
 * one, so the node has no page of its own and shows the default page.
 */
public class IndicativeDataColumn extends ConfigTreeNode {

    public IndicativeDataColumn(ConfigTreeNode parent) {
        // Named after the tag's text, as the tree shows it.
        super(parent, Language.get("Indicative_Data"), ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public String tagName() {
        return "Indicative_Data";
    }
}
