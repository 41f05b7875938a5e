package trader.order.entry;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for the trailing part of the dialog below the tabs.
 */
public final class TrailerElement {
    /** The element the order dialog layouts place in their last row. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("Trailer", Language.translate("Trailer"), Language.translate("Order summary and transmit controls"));

    private TrailerElement() {
    }
}
