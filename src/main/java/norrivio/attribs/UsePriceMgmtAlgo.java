package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.OrderType;
import syvivio.SessionKind;

import trader.common.tag.Tags;

/**
 * The order's price is managed by the price management algo, which keeps it within the price
 * check limits.
 */
public class UsePriceMgmtAlgo extends BooleanAttribute {

    public static final UsePriceMgmtAlgo INSTANCE = new UsePriceMgmtAlgo();

    public UsePriceMgmtAlgo() {
        super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", Tags.PRICE_CHECK);
    }

    /** Drops price management from an order whose type has no limit price to manage. */
    public static void update(jclient.Order order) {
        if (order != null && !INSTANCE.isApplicableTo(order.getOrderType())) {
            order.getAttributes().remove(UsePriceMgmtAlgo.class);
            order.getAttributes().setPriceCheck(false);
        }
    }

    /** Only orders with a limit price have a price to manage. */
    @Override
    public boolean isApplicableTo(OrderType type) {
        return type != null && type.hasLimitPrice();
    }
}
