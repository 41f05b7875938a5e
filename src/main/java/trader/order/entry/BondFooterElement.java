package trader.order.entry;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for the footer of the bond desk ticket.
 */
public final class BondFooterElement {
    /** The element the order dialog layouts place in their footer section. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("BondFooter", Language.translate("Footer"), Language.translate("Totals and transmit controls of the bond ticket"));

    private BondFooterElement() {
    }
}
