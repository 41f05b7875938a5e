package trader.order.entry;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for the side of the order.
 */
public final class ActionElement {
    /** The element the order dialog layouts place in their description section. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("Action", Language.translate("Action"), Language.translate("Buy or sell, and the quantity"));

    private ActionElement() {
    }
}
