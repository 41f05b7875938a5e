/*
 * Defines the scale randomize size, a double attribute with fix number 6795 that on the regular
 * path accepts only an unset value or 55. It applies to orders where e8() holds or, while the
 * shared marker is null, where e5() holds.
 */
package norrivio.attribs.scale;

import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.DoubleAttribute;

import jclient.Order;

import syvivio.IbTypes;
import syvivio.OrderType;
import syvivio.SessionKind;

import jutils.StringUtils;

import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.common.tag.Tag;

public class ScaleRandomizeSize extends DoubleAttribute {
    public static final ScaleRandomizeSize INSTANCE = new ScaleRandomizeSize();
    /**
     * Holds the same 55.0 that the validation passes to StringUtils.a.
     */
    public static final double TARGET_SIZE = 55.0d;

    public ScaleRandomizeSize() {
        super(6795, SessionKind.a, SelectorCategory.c, -1, "ALGO_SCALE_ORDER", Tags.JD);
    }

    @Override
    protected void applyValue(double value, Order order, OrderType orderType) throws ValidationException {
        String marker = ScaleIntegerAttribute.getMarker();
        boolean valid;
        if (marker != null) {
            // With the marker set the test is reversed: any set value passes and the unset
            // Double.MAX_VALUE throws.
            valid = value != Double.MAX_VALUE;
        } else {
            // an unset value or the single supported size is accepted
            valid = value == Double.MAX_VALUE || StringUtils.a(value, 55.0d, 1.0E-5d);
        }
        if (!valid) {
            throw ValidationException.a("Invalid_scale_randomize_size");
        }
    }

    @Override
    public boolean b(Order order, Attributes attribs, IbTypes ibTypes) {
        String marker = ScaleIntegerAttribute.getMarker();
        // && binds tighter than ||, so e8() alone is enough, and e5() counts only while the marker
        // is null.
        return order.e8() || marker == null && order.e5();
    }

    @Override
    public Tag F() {
        return Tags.JD;
    }
}
