package trader.order.entry;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for the optional order settings such as OCA groups and conditions.
 */
public final class OptionalElement {
    /** The element the order dialog layouts place in their optional tab. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("Optional", Language.translate("Optional"), Language.translate("OCA group and other optional settings"));

    private OptionalElement() {
    }
}
