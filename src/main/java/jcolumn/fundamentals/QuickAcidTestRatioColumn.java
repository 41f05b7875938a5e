/*
 * Declares a FundamentalsColumn for RatioField.QUICK_ACID_TEST that subscribes to one market-data
 * unit and uses the Tags.QUICK_ACID_TEST text as its metric indicator title.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioField;

import java.util.List;

import jclient.record.MarketDataUnit;

import trader.common.tag.Tags;

public class QuickAcidTestRatioColumn extends FundamentalsColumn {

    /**
     * Static one-element list shared across instances and returned by getMarketDataUnits.
     */
    private static final List<MarketDataUnit> units =
            unitsOf(new MarketDataUnit[]{MarketDataUnit.FUNDAMENTALS_QUICK_ACID_TEST});

    public QuickAcidTestRatioColumn() {
        super(403, 1088, RatioField.QUICK_ACID_TEST);
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return units;
    }

    @Override
    public String getMetricIndicatorTitle() {
        return Tags.QUICK_ACID_TEST.text();
    }

}
