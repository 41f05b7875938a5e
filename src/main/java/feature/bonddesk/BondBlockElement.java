package feature.bonddesk;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element showing the block sizes quoted for the bond.
 */
public final class BondBlockElement {
    /** The element the bond desk order layout places in its description section. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("BondBlock", Language.translate("Block"), Language.translate("Block sizes quoted for the bond"));

    private BondBlockElement() {
    }
}
