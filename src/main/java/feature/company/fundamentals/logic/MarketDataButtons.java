package feature.company.fundamentals.logic;

import app.marketdata.MarketDataType;

import feature.mdbuttons.MdButtonsView;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;

/**
 * The market data buttons of the fundamentals header. A new contract can change how many buttons
 * show, so the header is asked to resize after each one.
 */
class MarketDataButtons extends MdButtonsView {

    private final MarketDataButtonPanel owner;

    MarketDataButtons(MarketDataButtonPanel owner, MarketDataType type, KeepAlivePreference preference,
            boolean requiresUsExtras) {
        super(type, preference, requiresUsExtras);
        this.owner = owner;
    }

    @Override
    public void setContract(Contract2 contract) {
        super.setContract(contract);
        MarketDataButtonPanel.accessResizeButtons(owner, contract);
    }
}
