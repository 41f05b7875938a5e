package trader.order.entry;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for the miscellaneous order settings (order reference, outside regular
 * trading hours and the like).
 */
public final class MiscElement {

    private MiscElement() {
    }

    /**
     * A new misc element. Each layout gets its own, so the display mode one layout sets does not
     * carry over to another.
     */
    public static ComponentElement create() {
        return new ComponentElement("Misc", Language.translate("Misc."), Language.translate("Order reference and other settings"));
    }
}
