package feature.blotter.columns;

import jclient.Order;

import trader.common.PriceCalculator;

/**
 * The limit price an incoming ticket had before the change.
 */
public class IncTktPrevLmtPriceColumn extends IncTktPrevValueColumn {

    @Override
    protected String valueOf(Order order) {
        double price = order.getLimitPrice();
        if (price == Double.MAX_VALUE || Double.isNaN(price) || Double.isInfinite(price)) {
            return null;
        }
        return PriceCalculator.formatPrice(price);
    }
}
