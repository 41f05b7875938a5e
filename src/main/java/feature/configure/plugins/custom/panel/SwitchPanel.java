package feature.configure.plugins.custom.panel;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;

import belvalio.Settings;

import feature.configure.ConfigurationException;
import feature.configure.panels.generic.ConfigContainerPanel;

import jclient.ClientContext;

/**
 * A settings page of on/off switches kept in the user's settings by key. The boxes show the
 * stored values; applying writes the changed ones and saves the settings.
 */
public class SwitchPanel extends ConfigContainerPanel {
    private static final long serialVersionUID = 1L;

    private final Map<String, JCheckBox> boxes = new LinkedHashMap<>();

    /** A page with one box per key, labelled with the text given for it. */
    public SwitchPanel(Map<String, String> switches) {
        super(true);
        for (Map.Entry<String, String> e : switches.entrySet()) {
            JCheckBox box = new JCheckBox(e.getValue());
            boxes.put(e.getKey(), box);
            addComponent(box);
        }
        refreshContents();
    }

    private static Settings settings() {
        return ClientContext.getInstance().getSettings();
    }

    /** Shows the stored values again. */
    @Override
    public void refreshContents() {
        Settings s = settings();
        for (Map.Entry<String, JCheckBox> e : boxes.entrySet()) {
            e.getValue().setSelected(s != null && s.isEnabled(e.getKey()));
        }
    }

    @Override
    public boolean hasChanges() {
        Settings s = settings();
        for (Map.Entry<String, JCheckBox> e : boxes.entrySet()) {
            if (s == null || e.getValue().isSelected() != s.isEnabled(e.getKey())) {
                return true;
            }
        }
        return false;
    }

    /** Writes the changed switches and saves the settings. */
    @Override
    protected void doApplyChanges(boolean next) throws ConfigurationException {
        Settings s = settings();
        if (s == null || !hasChanges()) {
            return;
        }
        for (Map.Entry<String, JCheckBox> e : boxes.entrySet()) {
            s.setEnabled(e.getKey(), e.getValue().isSelected());
        }
        s.setModified(true);
        s.save();
    }

    @Override
    protected void doCancelChanges() {
        refreshContents();
    }

    /** The value a box shows now. */
    public boolean isSelected(String key) {
        JCheckBox box = boxes.get(key);
        return box != null && box.isSelected();
    }
}
