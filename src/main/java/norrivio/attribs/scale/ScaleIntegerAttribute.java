/*
 * Base for integer scale attributes: each is registered in the "SCALE" table with selector
 * category V, parses typed text into an int, formats the stored int for display and validates set
 * values. The static marker is shared by every scale attribute, including the price, profit and
 * randomize classes that read it here. A null marker selects each method's regular path and a
 * non-null one a reduced path. applyValue runs the parent's apply first and then the overridable
 * range hook, which subclasses replace to give their own message key.
 */
package norrivio.attribs.scale;

import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.IntegerAttribute;

import jclient.Order;

import syvivio.IbTypes;

import talnozo.MarketRules;

import belvalio.SizeDisplayType;

import jutils.StringUtils;

import trader.common.ValidationException;
import trader.common.tag.Tag;

public class ScaleIntegerAttribute extends IntegerAttribute {

    // shared switch read by all scale attributes; while it is null the regular checks apply
    private static String marker;

    static {
        if (getMarker() != null) {
            setMarker("UxEFOb");
        }
    }

    /**
     * Passes false for millisTimestamp; subclasses that need true use the five-argument
     * constructor.
     */
    protected ScaleIntegerAttribute(int fix, int defValue, String executionStyle, Tag tag) {
        this(fix, defValue, false, executionStyle, tag);
    }

    protected ScaleIntegerAttribute(int fix, int defValue, boolean millisTimestamp, String executionStyle, Tag tag) {
        super(fix, "SCALE", SelectorCategory.V, defValue, millisTimestamp, executionStyle, tag);
    }

    @Override
    public boolean b(Order order, Attributes attribs, IbTypes ibTypes) {
        String marker = getMarker();
        boolean result = super.b(order, attribs, ibTypes);
        if (marker == null) {
            if (!result) {
                return false;
            }
            // On the regular path a passing parent check must also satisfy order.jg().
            result = order.jg();
        }
        return result;
    }

    @Override
    public int a(String text, Order order) throws ValidationException {
        String marker = getMarker();
        // Text is trimmed before StringUtils.e is applied, and trim means text must not be null;
        // when e rejects the text, Integer.MAX_VALUE is returned as the unset value.
        text = text.trim();
        boolean hasValue = StringUtils.e(text);
        if (marker != null) {
            return hasValue ? 1 : 0;
        }
        if (!hasValue) {
            return Integer.MAX_VALUE;
        }
        try {
            // Any exception from the contract's s() call or from MarketRules.a is rethrown as a
            // ValidationException carrying the exception's toString text.
            order.g().s();
            return MarketRules.a(text, order.g());
        } catch (Exception e) {
            throw new ValidationException(e.toString());
        }
    }

    @Override
    public String a(MarketRules rules, Order order) {
        String marker = getMarker();
        // When the display type's c() or e() holds, the contract's bG() formatter is used;
        // otherwise null is returned if z() holds, else the plain decimal number.
        SizeDisplayType type = order.g().bG().a();
        boolean formatted = type.c();
        if (marker != null) {
            return String.valueOf(formatted ? 1 : 0);
        }
        if (formatted || type.e()) {
            return order.g().bG().a(c_5());
        }
        if (z()) {
            return null;
        }
        return String.valueOf(c_5());
    }

    public static void setMarker(String marker) {
        ScaleIntegerAttribute.marker = marker;
    }

    public static String getMarker() {
        return marker;
    }

    @Override
    public void applyValue(int value, Order order, syvivio.OrderType orderType) throws ValidationException {
        super.applyValue(value, order, orderType);
        // Integer.MAX_VALUE marks an unset value and skips the range hook, so a blank field parsed
        // by a() is stored without that check.
        if (value != Integer.MAX_VALUE) {
            a(value, order, orderType);
        }
    }

    /** Checks a set value for the order; negative scale values are refused. */
    protected void a(int value, Order order, syvivio.OrderType orderType) throws ValidationException {
        if (value < 0) {
            throw ValidationException.a("Invalid_scale_value");
        }
    }
}
