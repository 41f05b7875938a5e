package trader.order.entry.scale;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for the prices of a scale order.
 */
public final class ScalePriceElement {
    /** The element the order dialog layouts place in the scale section. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("ScalePrice", Language.translate("Price"), Language.translate("Starting price and price increment of the scale"));

    private ScalePriceElement() {
    }
}
