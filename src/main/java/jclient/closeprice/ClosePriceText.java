package jclient.closeprice;

import jclient.Contract2;
import jclient.InstrumentState;

import trader.common.tag.Tags;

/**
 * The text a price tooltip shows for a contract whose trading is over: a closed or halted market
 * that has a close price shows that price; any other contract gets null (its live text is used).
 */
public final class ClosePriceText {

    private ClosePriceText() {
    }

    public static String get(Contract2 contract) {
        if (Contract2.isNull(contract) || contract.getMarketBook() == null) {
            return null;
        }
        InstrumentState state = contract.getMarketData();
        if (!(state.isClosed() || state.isHalted()) || !state.hasClosePrice()) {
            return null;
        }
        String price = contract.getPriceRules().format(state.getClosePrice());
        return Tags.CLOSED.text() + " " + Tags.CLOSE.text() + ": " + price;
    }
}
