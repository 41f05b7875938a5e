/*
 * Market data buttons view for a SlbRatesTab that hides its panel unless the buttons are available
 * for the current contract and the session is not read-only.
 */
package feature.slbrates;

import feature.mdbuttons.MdButtonsView;

import javax.swing.JPanel;

import app.marketdata.MarketDataType;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.record.KeepAlivePreference;

class SlbRatesVisibilityButton extends MdButtonsView {
    final SlbRatesTab owner;
    SlbRatesVisibilityButton( SlbRatesTab slbratestab1,
      MarketDataType marketdatatype, KeepAlivePreference keepalivepreference, boolean requiresUSextras) {
        super( marketdatatype, keepalivepreference, requiresUSextras);
        owner = slbratestab1;
    }
    @Override
    public void setContract( Contract2 contract) {
        boolean isVisible = false;
        // super.setContract runs first so that isAvailable reflects the new contract. Visibility
        // is recomputed on every contract change; for example, an available contract in a
        // read-only session still leaves the panel hidden.
        super.setContract( contract);
        JPanel panel = getPanel();
        isVisible = isAvailable();
        if( isVisible) {
            // shown only when the session is not read-only
            isVisible = !ClientContext.getInstance().getSession().getPermissions().isReadOnly();
        }
        panel.setVisible( isVisible);
    }
}
