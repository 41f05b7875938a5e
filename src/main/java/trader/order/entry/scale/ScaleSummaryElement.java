package trader.order.entry.scale;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element summing up a scale order.
 */
public final class ScaleSummaryElement {
    /** The element the order dialog layouts place in the scale section. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("ScaleSummary", Language.translate("Summary"), Language.translate("Summary of the scale order"));

    private ScaleSummaryElement() {
    }
}
