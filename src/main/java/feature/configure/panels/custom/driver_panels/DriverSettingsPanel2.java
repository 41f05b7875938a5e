/*
 * Shows three API order entry check boxes: two editing boxes stored in the client settings under
 * fixed keys, and a precise FX box kept in a synced attribute group. The constructor gives the two
 * editing boxes one shared warning listener and the FX box a sync listener, then registers the FX
 * box with the group before adding all three. loadSettings fills the boxes from the settings and
 * the group. applySettings writes them back and marks the settings modified.
 */
package feature.configure.panels.custom.driver_panels;

import feature.configure.MainConfiguration$SyncedAttributeGroupId;
import feature.configure.SyncedAttributeGroups;
import feature.configure.panels.generic.ConfigContainerPanel;
import feature.configure.panels.generic.ConfigField;

import javax.swing.JCheckBox;

import belvalio.Settings;

import jclient.ClientContext;

import ji18n.Language;

/**
 * Order entry settings of the API: whether the quantity of an order may be edited, whether editing
 * is allowed at all, and whether FX prices are precise. One of the two editing boxes always stays
 * checked; the precise FX box is shared with the other windows that show it.
 */
class DriverSettingsPanel2 extends ConfigContainerPanel {

    /**
     * These keys are read by loadSettings and written by applySettings, so a value only
     * round-trips while both use the same key.
     */
    private static final String QUANTITY_KEY = "api.allowQuantityEdit";
    private static final String ALLOW_EDIT_KEY = "api.allowEdit";

    private final ConfigField quantityField = new ConfigField(new JCheckBox(Language.getString("Allow_editing_Quantity")));
    private final ConfigField allowEditField = new ConfigField(new JCheckBox(Language.getString("Allow_editing")));
    private final JCheckBox preciseFxCheckBox = new JCheckBox(Language.getString("Precise_FX"));

    DriverSettingsPanel2() {
        super(true);
        QuantityEditWarningListener warning = new QuantityEditWarningListener(this);
        ((JCheckBox) quantityField.getComponent()).addActionListener(warning);
        ((JCheckBox) allowEditField.getComponent()).addActionListener(warning);
        preciseFxCheckBox.addActionListener(new PreciseFxSyncListener(this));
        // The box is registered under PRECISE_FX_TRADING here, and loadSettings and applySettings
        // later use that same id for it.
        getSyncService().register(MainConfiguration$SyncedAttributeGroupId.PRECISE_FX_TRADING, preciseFxCheckBox);
        addComponent(quantityField);
        addComponent(allowEditField);
        addComponent(preciseFxCheckBox);
    }

    private static Settings settings() {
        return ClientContext.getInstance().getSettings();
    }

    @Override
    protected void loadSettings() {
        Settings s = settings();
        // With no settings, the two editing boxes keep their current state, but the FX box is
        // still loaded from its group.
        if (s != null) {
            ((JCheckBox) quantityField.getComponent()).setSelected(s.isEnabled(QUANTITY_KEY));
            ((JCheckBox) allowEditField.getComponent()).setSelected(s.isEnabled(ALLOW_EDIT_KEY));
        }
        getSyncService().applyTo(preciseFxCheckBox, MainConfiguration$SyncedAttributeGroupId.PRECISE_FX_TRADING);
        super.loadSettings();
    }

    @Override
    protected void applySettings(boolean apply) {
        Settings s = settings();
        if (s != null) {
            // The stored value comes from the field's isEditingAllowed rather than straight from
            // the check box.
            s.setEnabled(QUANTITY_KEY, quantityField.isEditingAllowed());
            s.setEnabled(ALLOW_EDIT_KEY, allowEditField.isEditingAllowed());
            s.setModified(true);
        }
        getSyncService().updateFrom(preciseFxCheckBox, MainConfiguration$SyncedAttributeGroupId.PRECISE_FX_TRADING);
    }

    /** The synced groups the precise FX box belongs to. */
    static SyncedAttributeGroups getSyncService() {
        return ClientContext.getInstance().configuration().syncedAttributeGroups();
    }

    static ConfigField getQuantityField(DriverSettingsPanel2 panel) {
        return panel.quantityField;
    }

    static ConfigField getAllowEditField(DriverSettingsPanel2 panel) {
        return panel.allowEditField;
    }

    static JCheckBox getPreciseFxCheckBox(DriverSettingsPanel2 panel) {
        return panel.preciseFxCheckBox;
    }
}
