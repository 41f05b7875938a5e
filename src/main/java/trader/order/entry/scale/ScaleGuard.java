package trader.order.entry.scale;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element holding the scale trader settings.
 */
public final class ScaleGuard {
    /** The element the order dialog layouts place in the algo section. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("ScaleTrader", Language.translate("Scale Trader"), Language.translate("Scale order settings"));

    private ScaleGuard() {
    }
}
