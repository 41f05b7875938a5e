package norrivio.attribs;

import feature.selector.SelectorKind;

import norrivio.DoubleAttribute;

import jclient.Order;

import syvivio.OrderType;
import syvivio.SessionKind;

import trader.common.ValidationException;
import trader.common.tag.Tag;

/**
 * A price-valued order attribute. The text is parsed by a(String, Order) and checked by
 * a(double, Order, OrderType) before the value is taken.
 */
public abstract class PriceAttribute extends DoubleAttribute {
    private final boolean m_optional;

    protected PriceAttribute(int fix, String tableName, SelectorKind selectorKind, int mitmTag, boolean optional, String executionStyle, Tag tag) {
        super(fix, tableName, selectorKind, mitmTag, executionStyle, tag);
        m_optional = optional;
    }

    protected PriceAttribute(int fix, SessionKind sessionKind, SelectorKind selectorKind, int mitmTag, boolean optional, String executionStyle, Tag tag) {
        super(fix, sessionKind, selectorKind, mitmTag, executionStyle, tag);
        m_optional = optional;
    }

    /** Optional prices may be left blank on an order. */
    public boolean isOptional() {
        return m_optional;
    }

    /** Same as getValue. */
    public double c_5() {
        return getValue();
    }

    @Override
    protected double parseValue(String text, Order order) throws ValidationException {
        return a(text, order);
    }

    /** The price of the text; Double.MAX_VALUE for blank text. Subclasses parse their way. */
    public double a(String text, Order order) throws ValidationException {
        return super.parseValue(text, order);
    }

    /** Checks a price for the order; a blank required price or a non-number is refused. */
    public void a(double value, Order order, OrderType orderType) throws ValidationException {
        if (Double.isNaN(value) || Double.isInfinite(value) || (value == Double.MAX_VALUE && !m_optional)) {
            throw ValidationException.a("Invalid_price");
        }
    }

    @Override
    protected void applyValue(double value, Order order, OrderType orderType) throws ValidationException {
        a(value, order, orderType);
        setValue(value);
        setModified(true);
    }
}
