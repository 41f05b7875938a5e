package trader.order.entry;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for the adjustments an adjustable order makes when triggered.
 */
public final class AdjustmentElement {
    /** The element the order dialog layouts place in their adjustments tab. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("Adjustments", Language.translate("Adjustments"), Language.translate("How the order is adjusted when triggered"));

    private AdjustmentElement() {
    }
}
