/*
 * Declares a fundamentals table column for RatioField.TTM_ROA_PCT under
 * ColumnType.OTHER_FUNDAMENTALS, which subscribes to one market-data unit and reports the PCT
 * metric range.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioField;

import java.util.List;

import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;

import jtable.basic.IRowsMetrics.MetricRange;

/**
 * Implements trailing twelve months ROA % column
 */
public class FundamentalsTTMROAPCTColumn extends OtherFundamentalsColumn {

    /**
     * Built once and shared by every instance; getMarketDataUnits hands out this single-unit list.
     */
    private static final List<MarketDataUnit> units = unitsOf(new MarketDataUnit[]{MarketDataUnit.FUNDAMENTALS_TTMROAPCT});

    /**
     * Constructs new instance
     */
    public FundamentalsTTMROAPCTColumn() {
        super(41929, 1107, RatioField.TTM_ROA_PCT, ColumnType.OTHER_FUNDAMENTALS);
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return units;
    }

    @Override
    public MetricRange getMetricRange() {
        return MetricRange.PCT;
    }

}
