package trader.order.entry;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for the rules applied to a flagged order.
 */
public final class OrderRuleElement {
    /** The element the order dialog layouts place in their order rules tab. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("OrderRules", Language.translate("Order Rules"), Language.translate("Rules that apply to the flagged order"));

    private OrderRuleElement() {
    }
}
