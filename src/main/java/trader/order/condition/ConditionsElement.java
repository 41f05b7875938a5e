package trader.order.condition;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element holding the order's conditions.
 */
public final class ConditionsElement {
    /** The element the order dialog layouts place in the algo section. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("Conditions", Language.translate("Conditions"), Language.translate("Conditions that activate or cancel the order"));

    private ConditionsElement() {
    }
}
