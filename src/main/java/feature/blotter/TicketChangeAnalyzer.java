/*
 * Snapshots an order's type, price, quantity, side and state at construction, then compares one
 * snapshot against another to classify quantity and price changes. Quantities are compared by
 * absolute size. Prices are compared by order type first and then, for two limit orders, by
 * side-aware aggressiveness. The static helpers expose the state and the quantity comparison to
 * other classes in the package.
 */
package feature.blotter;

import feature.blotter.confirm.IncomingTicketAcceptSettings$PriceChange;
import feature.blotter.confirm.IncomingTicketAcceptSettings$QuantityChange;

import jclient.Order;

import jfix.FixCharUtil;
import jfix.FixOrderState;

import syvivio.OrderType;
import talnozo.Fraction;

import jutils.StringUtils;

public final class TicketChangeAnalyzer {
    private final OrderType orderType;
    private final double price;
    private final Fraction quantity;
    private final char side;
    private final FixOrderState orderState;

    public TicketChangeAnalyzer(final Order order) {
        orderType = order.getOrderType();
        price = order.getPrice();
        quantity = order.getQuantity();
        side = order.getSide();
        orderState = order.getState();
    }

    private IncomingTicketAcceptSettings$QuantityChange compareQuantity(final TicketChangeAnalyzer readdedAnalyzer) {
        // Unless both quantities pass Fraction.isValid and differ, the result is NO_CHANGE.
        if (Fraction.isValid(quantity)) {
            if (Fraction.isValid(readdedAnalyzer.quantity)) {
                if (!quantity.equals(readdedAnalyzer.quantity)) {
                    // For example, this snapshot at 100 against 60: 100 exceeds 60, so the result
                    // is DECREASED; 60 against 100 gives INCREASED.
                    final boolean result = quantity.absolute().exceeds(readdedAnalyzer.quantity.absolute());
                    return result ? IncomingTicketAcceptSettings$QuantityChange.DECREASED : IncomingTicketAcceptSettings$QuantityChange.INCREASED;
                }

            }
        }
        return IncomingTicketAcceptSettings$QuantityChange.NO_CHANGE;
    }

    public IncomingTicketAcceptSettings$PriceChange comparePrice(final TicketChangeAnalyzer readdedAnalyzer) {
        // When the types match, prices are compared only for LIMIT; any other shared type gives
        // NO_CHANGE.
        if (orderType == readdedAnalyzer.orderType) {
            if (orderType == OrderType.LIMIT) {
                return doPriceCompare(readdedAnalyzer);
            }
            return IncomingTicketAcceptSettings$PriceChange.NO_CHANGE;
        }

        // When the types differ, this MARKET gives CHANGED_TO_MKT whatever the other type is. This
        // LIMIT against MARKET gives LESS_AGGRESSIVE, and every other pair gives NO_CHANGE.
        if (orderType == OrderType.MARKET) {
            return IncomingTicketAcceptSettings$PriceChange.CHANGED_TO_MKT;
        }

        if (orderType == OrderType.LIMIT) {
            return readdedAnalyzer.orderType == OrderType.MARKET
                    ? IncomingTicketAcceptSettings$PriceChange.LESS_AGGRESSIVE
                    : IncomingTicketAcceptSettings$PriceChange.NO_CHANGE;
        }

        return IncomingTicketAcceptSettings$PriceChange.NO_CHANGE;
    }

    private IncomingTicketAcceptSettings$PriceChange doPriceCompare(final TicketChangeAnalyzer readdedAnalyzer) {
        // Prices within 1e-9 count as equal, and only this snapshot's side is consulted. For
        // example, a buy at 10.00 against 10.50 is LESS_AGGRESSIVE, while a sell at 10.00 against
        // 10.50 is MORE_AGGRESSIVE.
        if (!StringUtils.equalsWithin(price, readdedAnalyzer.price, 1.0E-9D)) {
            if (FixCharUtil.isBuy(side)) {
                // for a buy a lower price is less aggressive, for a sell a higher one
                return price < readdedAnalyzer.price ? IncomingTicketAcceptSettings$PriceChange.LESS_AGGRESSIVE : IncomingTicketAcceptSettings$PriceChange.MORE_AGGRESSIVE;
            }

            final boolean higherPrice = price > readdedAnalyzer.price;
            return higherPrice ? IncomingTicketAcceptSettings$PriceChange.LESS_AGGRESSIVE : IncomingTicketAcceptSettings$PriceChange.MORE_AGGRESSIVE;
        }

        return IncomingTicketAcceptSettings$PriceChange.NO_CHANGE;
    }

    static FixOrderState getOrderState(TicketChangeAnalyzer analyzer) {
        return analyzer.orderState;
    }

    static IncomingTicketAcceptSettings$QuantityChange compareQuantities(TicketChangeAnalyzer analyzer, TicketChangeAnalyzer readAnalyzer) {
        return analyzer.compareQuantity(readAnalyzer);
    }


}
