package feature.configure.plugins.custom.panel;

import java.util.LinkedHashMap;
import java.util.Map;

import feature.configure.panels.generic.AbstractConfigPanel;
import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * A settings node whose page is a set of on/off switches: each kind of node names its tag, its
 * description and its switches (settings key and label).
 */
public abstract class SwitchSettingsPlugin extends ConfigTreeNode {
    private final String tag;
    private final String text;
    private final Map<String, String> switches = new LinkedHashMap<>();

    protected SwitchSettingsPlugin(ConfigTreeNode parent, ApplicationMode mode, String tag, String text, String... keysAndLabels) {
        // Named after the tag's text here: tagName() is not set yet while the base constructor runs.
        super(parent, ji18n.Language.get(tag), mode);
        this.tag = tag;
        this.text = text;
        for (int i = 0; i + 1 < keysAndLabels.length; i += 2) {
            switches.put(keysAndLabels[i], keysAndLabels[i + 1]);
        }
    }

    @Override
    public String tagName() {
        return tag;
    }

    @Override
    public String description() {
        return text;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    /** The page is made on first use. */
    @Override
    public AbstractConfigPanel getPanel() {
        if (!isSelected()) {
            setPanel(new SwitchPanel(switches));
            setSelected(true);
        }
        return super.getPanel();
    }

    /** The settings keys of the node's switches. */
    public java.util.Set<String> getKeys() {
        return switches.keySet();
    }
}
