/*
 * Binds one check box to the alerts config's active switch: createPanel builds it, loadPanel
 * resets it from the config, and savePanel writes a changed choice back and marks the parent
 * settings dirty.
 */
package trader.alert.config;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import belvalio.IContentProvider;

import jclient.ApplicationMode;

import trader.common.tag.Tags;
import trader.configuration.data.ConfigurationPage;
import trader.configuration.data.TraderConfig;

/**
 * The alerts page of the configuration of the window the alerts window belongs to: it switches
 * the alerts on and off; the parent's settings are stored again when the switch changes.
 */
class AlertsConfigPage extends ConfigurationPage {
    private final TraderConfig parent;
    private final AlertsConfig config;

    AlertsConfigPage(TraderConfig parent, AlertsConfig config) {
        super(Tags.ALERTS, ApplicationMode.TRADING);
        this.parent = parent;
        this.config = config;
    }

    @Override
    public JComponent createPanel(IContentProvider contentProvider) {
        JPanel panel = new JPanel();
        panel.add(new JCheckBox(Tags.ALERTS.getText(), config.isActive()));
        return panel;
    }

    @Override
    public void loadPanel(JComponent panel) {
        JCheckBox box = checkBox(panel);
        if (box != null) {
            box.setSelected(config.isActive());
        }
    }

    @Override
    public void savePanel(JComponent panel) {
        JCheckBox box = checkBox(panel);
        // Returning early when the box is missing or unchanged means saving an untouched page
        // leaves the parent's dirty flag as it was.
        if (box == null || box.isSelected() == config.isActive()) {
            return;
        }
        config.setActive(box.isSelected());
        if (parent != null) {
            parent.setDirty(true);
        }
    }

    private static JCheckBox checkBox(JComponent panel) {
        // Finds the box by position, since createPanel adds it as the first child; an empty or
        // null panel, or any other first child, yields null, and then load and save skip.
        return panel != null && panel.getComponentCount() > 0 && panel.getComponent(0) instanceof JCheckBox
                ? (JCheckBox) panel.getComponent(0) : null;
    }
}
