package feature.mutualfundcomparison;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/** The texts of the mutual fund comparison: its menu entry and its window title. */
public final class MutualFundComparisonTags {

    private static final Tags MENU = new Tags("Mutual_Fund_Comparison");
    private static final Tags TITLE = new Tags("Mutual_Fund_Comparison_Title");

    private MutualFundComparisonTags() {
    }

    /** The text of the menu entry that opens the comparison. */
    public static Tag getMenuTag() {
        return MENU;
    }

    /** The title of the comparison window. */
    public static Tag getTitleTag() {
        return TITLE;
    }
}
