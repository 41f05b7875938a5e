/*
 * Handles a child contract chosen in a future selector: the contract is stored in the chart
 * settings at once, and when the selector reports a change the chart's data settings are rebuilt
 * as bid/ask settings for that contract.
 */
package belvalio.chart;

import jclient.Contract2;

class FutureSelectionListener implements feature.futureselector.SelectionListener {

    final TwsGraphSettings settings;
    final feature.futureselector.FutureSelector selector;
    final Runnable callback;

    FutureSelectionListener(
            TwsGraphSettings settings,
            feature.futureselector.FutureSelector selector,
            Runnable callback) {
        this.settings = settings;
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public void onSelected(final Contract2 selectedChild) {

        boolean vobs = TwsGraphSettings.guardFlags() != null;
        this.settings.setContract(selectedChild);
        if (!vobs) {
            if (this.selector.isChanged()) {
                TwsGraphSettings.setPending(this.settings, false);
                // One new object serves as both the current and the default data settings, so the
                // chart counts as uncustomized yet modified.
                solleza.settings.DataSetting chartSettings = 
	                solleza.settings.BidAskSettings.createFor(selectedChild);
                this.settings.setDataSettings(chartSettings);
                this.settings.setDefaultDataSettings(chartSettings);
                this.settings.setCustomized(false);
                this.settings.setModified(true);
            }
            TwsGraphSettings.setSelection(this.settings, null);
        }
        // Runs last, after the contract and data settings have been updated.
        this.callback.run();
    }
}
