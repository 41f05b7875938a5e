package feature.blotter.confirm;

import jclient.Order;

import jfix.FixCharUtil;

import syvivio.OrderType;

/** How a revision of an incoming ticket changed its price. */
public enum IncomingTicketAcceptSettings$PriceChange {
    NO_CHANGE,
    MORE_AGGRESSIVE,
    LESS_AGGRESSIVE,
    CHANGED_TO_MKT;

    /**
     * The change from the earlier order to the later one. Two limit orders compare prices: a buy
     * paying more, or a sell asking less, is more aggressive. A limit order turned market is
     * CHANGED_TO_MKT, a market order turned limit LESS_AGGRESSIVE; anything else NO_CHANGE.
     */
    public static IncomingTicketAcceptSettings$PriceChange of(Order before, Order after) {
        if (before == null || after == null) {
            return NO_CHANGE;
        }
        OrderType was = before.getOrderType();
        OrderType now = after.getOrderType();
        if (was == now) {
            if (now != OrderType.LIMIT || Math.abs(before.getPrice() - after.getPrice()) <= 1.0E-9) {
                return NO_CHANGE;
            }
            boolean higher = after.getPrice() > before.getPrice();
            return FixCharUtil.isBuy(after.getSide()) == higher ? MORE_AGGRESSIVE : LESS_AGGRESSIVE;
        }
        if (now == OrderType.MARKET) {
            return CHANGED_TO_MKT;
        }
        return now == OrderType.LIMIT && was == OrderType.MARKET ? LESS_AGGRESSIVE : NO_CHANGE;
    }
}
