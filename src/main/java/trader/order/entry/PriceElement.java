package trader.order.entry;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for the order type and its prices.
 */
public final class PriceElement {
    /** The element the order dialog layouts place in their description section. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("Price", Language.translate("Price"), Language.translate("Order type, limit and stop prices"));

    private PriceElement() {
    }
}
