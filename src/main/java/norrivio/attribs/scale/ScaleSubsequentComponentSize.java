package norrivio.attribs.scale;

import jclient.Order;

import syvivio.OrderType;

import trader.common.ValidationException;
import trader.common.tag.Tag;

/**
 * Size of each scale component after the first one.
 */
public class ScaleSubsequentComponentSize extends ScaleIntegerAttribute {
    static final Tag tag = new Tag("Scale_subsequent_component_size");
    public static final ScaleSubsequentComponentSize INSTANCE = new ScaleSubsequentComponentSize();

    public ScaleSubsequentComponentSize() {
        super(6404, -1, null, tag);
    }

    @Override
    public void applyValue(int value, Order order, OrderType orderType) throws ValidationException {
        // A set size must be positive; blank leaves the initial component size in use.
        if (value != Integer.MAX_VALUE && value <= 0) {
            throw ValidationException.a("Invalid_scale_subsequent_component_size");
        }
    }
}
