/*
 * Defines the scale maximum quantity, an integer scale attribute with fix number 6534 and default
 * -1 that refuses negative values with its own message key. It applies when the shared scale check
 * passes and, while the marker is null, AttributeValues.b(order, attribs).I() also holds.
 */
package norrivio.attribs.scale;

import norrivio.Attributes;
import norrivio.attribs.holder.AttributeValues;

import jclient.Order;

import syvivio.IbTypes;
import syvivio.OrderType;

import trader.common.ValidationException;
import trader.common.tag.Tags;

public class ScaleMaxQty extends ScaleIntegerAttribute {
    public static final ScaleMaxQty INSTANCE = new ScaleMaxQty();

    public ScaleMaxQty() {
        super(6534, -1, null, Tags.JZ);
    }

    @Override
    protected void a(int value, Order order, OrderType orderType) throws ValidationException {
        if (value < 0) {
            throw ValidationException.a("Invalid_scale_max_amount");
        }
    }

    @Override
    public boolean b(Order order, Attributes attribs, IbTypes ibTypes) {
        String marker = ScaleIntegerAttribute.getMarker();
        boolean result = super.b(order, attribs, ibTypes);
        if (marker == null) {
            if (!result) {
                return false;
            }
            result = AttributeValues.b(order, attribs).I();
        }
        return result;
    }
}
