package trader.order.entry;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for the expiry date and time of a good-till-date order.
 */
public final class ExpirationElement {
    /** The element the order dialog layouts place in their TIF section. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("Expiration", Language.translate("Expiration"), Language.translate("Date and time the order expires"));

    private ExpirationElement() {
    }
}
