package norrivio.attribs.blotter;

import feature.selector.SelectorCategory;

import norrivio.Attribute;

import jfix.ColumnFilter;

import belvalio.OrderSolicitedEnum;

import trader.common.tag.Tag;

/**
 * Whether an order was solicited, as one of OrderSolicitedEnum. The attribute is offered while
 * its session switch is on, for orders of any known security type.
 */
public class SolicitedAttribute extends Attribute<OrderSolicitedEnum> {

    private final String switchName;
    private OrderSolicitedEnum value;

    public SolicitedAttribute(String name, String switchName, Tag tag) {
        super(-1, name, SelectorCategory.ORDER, -1, "", tag);
        this.switchName = switchName;
    }

    public OrderSolicitedEnum getValue() {
        return value;
    }

    public void setValue(OrderSolicitedEnum value) {
        this.value = value;
    }

    @Override
    public boolean isUnset() {
        return value == null || value == OrderSolicitedEnum.UNDEFINED;
    }

    /** On while the session switch of the attribute is. */
    @Override
    public boolean isEnabled() {
        return context().getFeatures().isEnabled(switchName);
    }

    /** Offered for orders of a known security type while the attribute is on. */
    public boolean isAllowed(ColumnFilter type) {
        return type != null && type.isKnown() && isEnabled();
    }
}
