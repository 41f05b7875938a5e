package feature.optionseries;

import feature.combo.RequestCallback;
import feature.combo.TradingHours;

import jclient.ComboData;

/**
 * Request callback for a specific expiry slice of the option chain.
 *
 * <p>On receiving trading hours, looks up the matching combo data for this expiry; when found, applies it and refreshes the expiry.
 */
class OptionSeriesDataListener implements RequestCallback {
    final OptionSeriesSingleExpiry expiry;

    OptionSeriesDataListener(OptionSeriesSingleExpiry expiry) {
        this.expiry = expiry;
    }

    /**
     * Nothing is done on start; only results change the expiry.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onResult(TradingHours hours) {
        ComboData comboData = OptionSeriesSingleExpiry.getComboSource(this.expiry).find(hours);
        // With no combo data for these hours, the expiry is neither updated nor refreshed.
        if (comboData == null) {
            return;
        }
        // Data is applied before refresh, so the refresh shows the new values.
        OptionSeriesSingleExpiry.applyComboData(this.expiry, comboData.getValue());
        this.expiry.refresh();
    }
}
