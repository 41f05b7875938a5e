package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import jcolumn.ColumnSpec;

/**
 * Fundamentals ratio column listed outside the main fundamentals group; each subclass names its
 * ratio, market data unit and metric range.
 */
public abstract class OtherFundamentalsColumn extends FundamentalsColumn {

    private static final long serialVersionUID = 1L;

    protected OtherFundamentalsColumn(int resId, int width, RatioDefinition ratio) {
        super(resId, width, ratio);
    }

    protected OtherFundamentalsColumn(int resId, int width, RatioDefinition ratio, ColumnSpec type) {
        super(resId, width, ratio, type);
    }
}
