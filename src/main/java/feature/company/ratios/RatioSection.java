package feature.company.ratios;

import trader.common.tag.Tags;

/**
 * The ratio groups of a company description.
 */
public final class RatioSection {

    /** The key figures shown first: size, valuation, returns, growth and dividend yield. */
    public static final RatioGroup OVERVIEW = new RatioGroup(Tags.RATIO,
            of(RatioField.MARKET_CAP),
            of(RatioField.PE_EXCL_EXTRAORDINARY),
            of(RatioField.PRICE_TO_BOOK),
            of(RatioField.ROE),
            of(RatioField.EPS_GROWTH),
            Ratio.TRAILING_YIELD);

    private RatioSection() {
    }

    private static Ratio of(RatioField field) {
        return Ratio.forAbbreviation(field.fieldKey());
    }
}
