package trader.order.fa;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for the allocation of an advisor's order.
 */
public final class AdvisorElement {
    /** The element the order dialog layouts place in the advisor section. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("Advisor", Language.translate("Advisor"), Language.translate("Allocation of the order among the advisor's accounts"));

    private AdvisorElement() {
    }
}
