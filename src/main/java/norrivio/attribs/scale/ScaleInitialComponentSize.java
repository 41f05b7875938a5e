/*
 * Defines the scale initial component size, an integer scale attribute with fix number 6403 and
 * default 3198 that refuses negative values with its own message key. Each check first reads the
 * shared marker from ScaleIntegerAttribute: while it is null, the parent's applicability is
 * narrowed by AttributeValues.b(order, attribs).I(), and display goes through the contract's
 * aV().b() formatter unless Contract2.j or z() holds.
 */
package norrivio.attribs.scale;

import norrivio.Attributes;
import norrivio.attribs.holder.AttributeValues;

import jclient.Contract2;
import jclient.Order;

import syvivio.IbTypes;
import syvivio.OrderType;

import talnozo.MarketRules;

import trader.common.ValidationException;
import trader.common.tag.Tags;

public class ScaleInitialComponentSize extends ScaleIntegerAttribute {
    public static final ScaleInitialComponentSize INSTANCE = new ScaleInitialComponentSize();

    public ScaleInitialComponentSize() {
        super(6403, 3198, null, Tags.JW);
    }

    @Override
    protected void a(int value, Order order, OrderType orderType) throws ValidationException {
        if (value < 0) {
            throw ValidationException.a("Invalid_scale_init_component_size");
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

    @Override
    public String a(MarketRules marketRules, Order order) {
        String marker = ScaleIntegerAttribute.getMarker();
        // When Contract2.j holds for the contract, the plain number is shown (3198 becomes
        // "3198"); otherwise z() decides whether null, meaning no text, is returned.
        boolean rawValue = Contract2.j(order.g());
        if (marker == null) {
            if (rawValue) {
                return "" + c_5();
            }
            rawValue = z();
        }
        return !rawValue ? order.g().aV().b().a(c_5()) : null;
    }

    @Override
    public boolean i(Order order) {
        return false;
    }
}
