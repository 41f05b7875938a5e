package trader.order.entry.scale;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for the profit taker of a scale order.
 */
public final class ScaleProfitElement {
    /** The element the order dialog layouts place in the scale section. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("ScaleProfit", Language.translate("Profit Taker"), Language.translate("Profit orders of the scale levels"));

    private ScaleProfitElement() {
    }
}
