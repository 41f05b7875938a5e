/*
 * Takes a created custom spread, wraps it as a CustomSpreadInstrument and sets it as the
 * instrument of the owner's FinancialsPeriod model; the watchlist argument is not read.
 */
package veldaren.wintab;

import feature.customspread.CustomSpread;

import jclient.WatchlistSource;

class CustomSpreadListener implements feature.customspread.SpreadCreationListener {
    CustomSpreadListener(CustomSpreadContractSearcher owner) {
        m_owner = owner;
    }

    final CustomSpreadContractSearcher m_owner;

    @Override
    public void onSpreadCreated(WatchlistSource watchlist, CustomSpread spread) {

        CustomSpreadContractSearcher.getPanelModelOf(m_owner).setInstrument(new belvalio.chart.CustomSpreadInstrument(spread));

    }

}
