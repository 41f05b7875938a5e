package norrivio.attribs.scale;

import feature.selector.SelectorCategory;

import jclient.Order;

import syvivio.OrderType;

import trader.common.ValidationException;
import trader.common.tag.Tag;

/**
 * Price step between the components of a scale order.
 */
public class ScaleIncrement extends ScalePriceAttribute {
    static final Tag tag = new Tag("Scale_price_increment");
    public static final ScaleIncrement INSTANCE = new ScaleIncrement();

    public ScaleIncrement() {
        super(6405, "SCALE", SelectorCategory.V, -1, null, tag);
    }

    @Override
    public void a(double value, Order order, OrderType orderType) throws ValidationException {
        // A set increment must be a positive price step.
        if (value != Double.MAX_VALUE && !(value > 0.0)) {
            throw ValidationException.a("Invalid_scale_price_increment");
        }
    }

    /** True when the order carries no scale increment, so it does not scale its price. */
    public static boolean a(Order order) {
        ScaleIncrement increment = order.getAttributes().get(ScaleIncrement.class);
        return increment == null || increment.isUnset();
    }
}
