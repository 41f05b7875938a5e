package feature.bonddesk;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element showing the bond's prices and yields.
 */
public final class BondPriceElement {
    /** The element the bond desk order layout places in its description section. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("BondPrice", Language.translate("Price"), Language.translate("Bid and ask prices and yields of the bond"));

    private BondPriceElement() {
    }
}
