package trader.order.entry.scale;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for the levels of a scale order.
 */
public final class ScaleLevelsElement {
    /** The element the order dialog layouts place in the scale section. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("ScaleLevels", Language.translate("Levels"), Language.translate("Number of scale levels and the size of each"));

    private ScaleLevelsElement() {
    }
}
