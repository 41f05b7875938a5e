package feature.blotter;

import trader.common.layoutrule.LayoutRule;

/** The layout rules a blotter applies to its columns as orders arrive. */
final class BlotterColumnRules {

    /** The notes column shows once an order carries notes. */
    static final LayoutRule NOTES_RULE = LayoutRule.NOTES;

    private BlotterColumnRules() {
    }
}
