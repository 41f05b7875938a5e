package trader.order.proc;

import belvalio.PriceTypeQuantityUnit;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Order;
import jclient.OrderCreator;
import jclient.PriceType;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import talnozo.MarketRules;

import trader.common.tag.Tags;
import trader.order.Unit;

/**
 * Computes the price of an order from a price field of its preset: the base price the field names,
 * taken from the contract's market data, moved by the field's offset in the field's unit.
 */
public final class OrderPriceCalculator {
    private static final Logger LOG = LogManager.getLogger(OrderPriceCalculator.class);

    private OrderPriceCalculator() {
    }

    /**
     * The price of the order for the field tagged so. A manual price is the creator's price, else
     * the order's limit price, else the field's absolute amount. A computed price is the base price
     * plus the offset, rounded to the contract's ticks. Not valid (Double.MAX_VALUE) when the base
     * price is not known.
     */
    public static double computePrice(OrderCreator creator, Order order, Contract2 contract,
            PriceTypeQuantityUnit source, Tags field, boolean manual) {
        if (manual || source == null) {
            if (creator != null && StringUtils.isValid(creator.getPrice()) && creator.getPrice() != 0) {
                return creator.getPrice();
            }
            if (order != null && StringUtils.isValid(order.getLimitPrice())) {
                return order.getLimitPrice();
            }
            return source != null && source.getPriceType() == PriceType.ABSOLUTE ? source.getQuantity() : Double.MAX_VALUE;
        }
        PriceType type = source.getPriceType();
        if (type == PriceType.ABSOLUTE) {
            return source.getQuantity();
        }
        InstrumentState data = contract == null ? null : contract.getMarketData();
        double base = data == null ? Double.MAX_VALUE : data.getPrice(type);
        if (!StringUtils.isValid(base) || !InstrumentState.isValidPrice(base)) {
            LOG.debug("no {} price for {} of {}", type, field, contract);
            return Double.MAX_VALUE;
        }
        MarketRules rules = contract.getMarketRules();
        double price = base + offset(base, source, rules);
        return rules != null ? rules.roundPrice(price) : price;
    }

    /** The field's offset from the base price, in the contract's currency. */
    private static double offset(double base, PriceTypeQuantityUnit source, MarketRules rules) {
        double amount = source.getOffset();
        Unit unit = source.getUnit();
        if (unit == Unit.PERCENT) {
            return base * amount / 100;
        }
        if (unit == Unit.TICKS) {
            return rules != null ? amount * rules.getTickSize(base) : 0;
        }
        return amount;
    }
}
