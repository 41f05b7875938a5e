package feature.company.fundamentals.logic;

import jclient.PriceCallback;
import jclient.record.TickSnapshot;

/** Gets the last price asked for the record; its listeners are told (event 30, or 31 when none comes). */
class PriceRequestCallback implements PriceCallback {
    final FundamentalsManager manager;

    PriceRequestCallback(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPrice(double price, TickSnapshot snapshot) {
        if (!FundamentalsManager.isDisposed(manager)) {
            manager.notifyListeners(30);
        }
    }

    @Override
    public void onStatus(boolean available) {
        if (!available && !FundamentalsManager.isDisposed(manager)) {
            manager.notifyListeners(31);
        }
    }
}
