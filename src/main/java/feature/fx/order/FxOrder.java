package feature.fx.order;

import feature.fx.cell.QuoteDirection;

import jclient.Order;

import talnozo.MarketRules;

/**
 * A row of an FX order placed as an amount of the other currency: besides the order it keeps that
 * amount, from which the rate of the order's size follows.
 */
public class FxOrder extends FxOrderRow {

    /** Works out the rate of a conversion: the amount received per unit of the size given. */
    public interface RateCalculator {
        double calculate(double amount, double size);
    }

    /** The plain conversion rate: amount over size; NaN without a size or an amount. */
    public static final RateCalculator DIRECT_RATE = (amount, size) ->
            size == 0 || Double.isNaN(size) || Double.isNaN(amount) || amount == Double.MAX_VALUE ? Double.NaN : amount / size;

    private volatile double amount = Double.MAX_VALUE;
    private volatile RateCalculator rateCalculator = DIRECT_RATE;

    public FxOrder(Order order, QuoteDirection quoteDirection) {
        super(order, quoteDirection);
    }

    /** The amount of the other currency the order converts into; Double.MAX_VALUE while unset. */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public RateCalculator getRateCalculator() {
        return rateCalculator;
    }

    public void setRateCalculator(RateCalculator calculator) {
        this.rateCalculator = calculator != null ? calculator : DIRECT_RATE;
    }

    /** The price rules of the order's contract; null without an order. */
    public MarketRules getMarketRules() {
        Order order = getOrder();
        return order == null ? null : order.getMarketRules();
    }
}
