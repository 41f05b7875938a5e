package feature.volatilitylab.ui;

import feature.volatilitylab.base.OptionExpiresSetting.ExpiryType;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JSpinner;

/**
 * Listens to the three mode radio buttons of an expiry settings panel: the selected button sets
 * the panel's mode, the month count spinner is enabled only for the "next months" mode, and the
 * choice is written into the model.
 */
class holidaysKey implements ItemListener {
    final ExpirySettingsPanel owner;
    private final JSpinner spinner;
    private final PercentLookup model;

    holidaysKey(ExpirySettingsPanel owner, JSpinner spinner, PercentLookup model) {
        this.owner = owner;
        this.spinner = spinner;
        this.model = model;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // The button group deselects the previous button too; only the selected one counts.
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        ExpiryType type = ExpirySettingsPanel.typeOf(owner, e.getSource());
        ExpirySettingsPanel.setExpiryType(owner, type);
        spinner.setEnabled(type == ExpiryType.NEXT_N_MONTH);
        if (!ExpirySettingsPanel.isUpdating(owner)) {
            ExpirySettingsPanel.syncSelection(owner, model);
        }
    }
}
