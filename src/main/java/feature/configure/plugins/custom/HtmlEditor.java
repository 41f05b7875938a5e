package feature.configure.plugins.custom;

import javax.swing.JFrame;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

import ji18n.Language;

/**
 * Settings node the settings root creates for rich text in messages and notes, with the
 * configuration window it is loaded for. No setting of that subject is kept among the user's
 * settings switches or read by the code as one, so the node has no page of its own (and no use
 * for the window) and shows the default page.
 */
public class HtmlEditor extends ConfigTreeNode {

    public HtmlEditor(ConfigTreeNode parent, JFrame frame) {
        // Named after the tag's text, as the tree shows it.
        super(parent, Language.get("Html_Content"), ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public String tagName() {
        return "Html_Content";
    }
}
