package trader.common;

import jclient.Contract2;
import jclient.InstrumentState;
import syvivio.OrderParams;
import trader.common.AmountPrice.Source;

/**
 * Estimates the price an order trades at: the far side of the market (the ask for a buy, the bid
 * for a sell), else the last price, capped by the order's limit price where it has one.
 */
public class OrderPricer {

    public static final OrderPricer INSTANCE = new OrderPricer();

    public PriceEstimate estimate(OrderParams order) {
        if (order == null || Contract2.isEmpty(order.getContract())) {
            return PriceEstimate.EMPTY;
        }
        Contract2 contract = order.getContract();
        double market = marketPrice(contract, order.isBuy());
        double limit = order.orderType() != null && order.orderType().hasLimitPrice() ? order.getLimitPrice() : Double.MAX_VALUE;
        boolean hasMarket = valid(market);
        if (valid(limit)) {
            double price = !hasMarket ? limit : order.isBuy() ? Math.min(limit, market) : Math.max(limit, market);
            return PriceEstimate.create(contract, price, hasMarket ? Source.MARKET_PRICE : Source.MARK_PRICE);
        }
        return hasMarket ? PriceEstimate.create(contract, market, Source.MARKET_PRICE) : PriceEstimate.EMPTY;
    }

    /** The far side of the quote, else the last price; Double.MAX_VALUE without market data. */
    static double marketPrice(Contract2 contract, boolean buy) {
        InstrumentState state = contract.getMarketData();
        if (state == null) {
            return Double.MAX_VALUE;
        }
        if (buy ? state.hasAsk() : state.hasBid()) {
            return buy ? state.getAsk() : state.getBid();
        }
        double last = state.getLast();
        return valid(last) ? last : Double.MAX_VALUE;
    }

    static boolean valid(double price) {
        return !Double.isNaN(price) && price != Double.MAX_VALUE && !Double.isInfinite(price);
    }
}
