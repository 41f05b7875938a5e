package trader.order.entry;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for the order attributes that differ from the defaults.
 */
public final class AttributesElement {
    /** The element the order dialog layouts place in their attributes tab. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("Attributes", Language.translate("Attributes"), Language.translate("Order attributes such as hidden or all-or-none"));

    private AttributesElement() {
    }
}
