package feature.tape.navigation;

import feature.pricehistory.navigation.PriceHistoryNavigator;
import feature.timesales.TimeSalesUpdate;

/**
 * The price history navigator of a time and sales navigator: each page it shows goes to the time
 * and sales navigator's listeners as the rows of an update.
 */
class FinancialValue extends PriceHistoryNavigator {
    final TimeSalesNavigator owner;

    FinancialValue(TimeSalesNavigator owner) {
        this.owner = owner;
    }

    @Override
    protected void onRowsChanged() {
        TimeSalesNavigator.getListeners(owner).fire(new TimeSalesUpdate(TimeSalesNavigator.getRows(owner), null));
    }
}
