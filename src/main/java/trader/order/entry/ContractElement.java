package trader.order.entry;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for the contract the order is for.
 */
public final class ContractElement {
    /** The element the order dialog layouts place in their description section. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("Contract", Language.translate("Contract"), Language.translate("The instrument of the order"));

    private ContractElement() {
    }
}
