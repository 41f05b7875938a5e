/*
 * Declares a FundamentalsColumn for RatioField.PE_EXCL_EXTRAORDINARY that subscribes to a single
 * market-data unit and uses the matching tag's text as its metric indicator title.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioField;

import java.util.List;

import jclient.record.MarketDataUnit;

import trader.common.tag.Tags;

public class PEExcludingExtraordinaryItemsColumn extends FundamentalsColumn {

    /**
     * Shared by all instances, so getMarketDataUnits never builds a new list.
     */
    private static final List<MarketDataUnit> units =
            unitsOf(new MarketDataUnit[]{MarketDataUnit.FUNDAMENTALS_PE_EXCL_EXTRAORDINARY});

    public PEExcludingExtraordinaryItemsColumn() {
        super(402, 1087, RatioField.PE_EXCL_EXTRAORDINARY);
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return units;
    }

    @Override
    public String getMetricIndicatorTitle() {
        return Tags.PE_EXCL_EXTRAORDINARY.text();
    }

}
