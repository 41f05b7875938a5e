/*
 * Tab page showing the click trader's order table for a contract; each applied order creator is
 * also passed to the trader's order entry, but only while the trader is active.
 */
package norveza;

import jclient.OrderCreator;
import jclient.Contract2;

import trader.tab.TabTablePage;

class ClickTraderOrderTab extends TabTablePage {

    private final ClickTrader clickTrader;

    public ClickTraderOrderTab(Contract2 contract, ClickTrader clickTrader) {
        super(contract, clickTrader.getOrderTable());
        this.clickTrader = clickTrader;
    }

    @Override
    public void applyOrderCreator(OrderCreator creator) {
        super.applyOrderCreator(creator);
        if (!clickTrader.isActive())
            return;
        clickTrader.getOrderEntry().setOrderCreator(creator);
    }

}
