package feature.bonddesk;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element showing the bond's issue: issuer, coupon and maturity.
 */
public final class BondIssueElement {
    /** The element the bond desk order layout places in its description section. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("BondIssue", Language.translate("Issue"), Language.translate("Issuer, coupon and maturity of the bond"));

    private BondIssueElement() {
    }
}
