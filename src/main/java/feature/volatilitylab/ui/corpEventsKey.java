package feature.volatilitylab.ui;

import feature.volatilitylab.base.OptionExpiresSetting.ExpiryType;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to the month count spinner of an expiry settings panel: a new count chooses the
 * "next months" mode and is written into the model.
 */
class corpEventsKey implements ChangeListener {
    final ExpirySettingsPanel owner;
    private final PercentLookup model;

    corpEventsKey(ExpirySettingsPanel owner, PercentLookup model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Changes the panel makes itself while rewriting its lists are not the user's.
        if (ExpirySettingsPanel.isUpdating(owner)) {
            return;
        }
        ExpirySettingsPanel.setExpiryType(owner, ExpiryType.NEXT_N_MONTH);
        ExpirySettingsPanel.syncSelection(owner, model);
    }
}
