package feature.bonddesk;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element showing the dealers' axes (their stated interest to buy or sell) in the bond.
 */
public final class BondAxesElement {
    /** The element the bond desk order layout places in its description section. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("BondAxes", Language.translate("Axes"), Language.translate("Dealer interest to buy or sell the bond"));

    private BondAxesElement() {
    }
}
