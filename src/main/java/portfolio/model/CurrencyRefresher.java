package portfolio.model;

import jclient.RowRefresher;

/**
 * Brings the currency page up to date: the cash transfers are calculated again from the buckets
 * and the chosen mode.
 */
class CurrencyRefresher implements RowRefresher {
    final CurrencySelectionPage page;

    CurrencyRefresher(CurrencySelectionPage page) {
        this.page = page;
    }

    @Override
    public void refresh() {
        CurrencySelectionPage.recalculate(page);
    }
}
