package feature.volatilitylab.ui;

import feature.volatilitylab.base.OptionExpiresSetting.ExpiryType;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to a click in an expiry list of an expiry settings panel: picking expiries by hand
 * chooses the custom mode. The picked expiries reach the model when the panel's settings are
 * saved.
 */
class DefinitionSource implements ListSelectionListener {
    final ExpirySettingsPanel owner;

    DefinitionSource(ExpirySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting() || ExpirySettingsPanel.isUpdating(owner)) {
            return;
        }
        ExpirySettingsPanel.setExpiryType(owner, ExpiryType.CUSTOM);
    }
}
