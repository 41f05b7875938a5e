package trader.order.entry;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for the time in force of the order.
 */
public final class TifElement {
    /** The element the order dialog layouts place in their TIF section. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("TIF", Language.translate("Time in Force"), Language.translate("How long the order stays working"));

    private TifElement() {
    }
}
