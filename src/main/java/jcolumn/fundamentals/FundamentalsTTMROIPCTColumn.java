/*
 * Declares a fundamentals table column for RatioField.TTM_ROI_PCT under
 * ColumnType.OTHER_FUNDAMENTALS; it subscribes to one market-data unit and reports its values in
 * the PCT metric range.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioField;

import java.util.List;

import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;

import jtable.basic.IRowsMetrics.MetricRange;

/**
 * Implements trailing twelve months ROI % column
 */
public class FundamentalsTTMROIPCTColumn extends OtherFundamentalsColumn {

    /**
     * Class-wide list holding only the FUNDAMENTALS_TTMROIPCT unit, returned unchanged by
     * getMarketDataUnits for every instance.
     */
    private static final List<MarketDataUnit> units = unitsOf(new MarketDataUnit[]{MarketDataUnit.FUNDAMENTALS_TTMROIPCT});

    /**
     * Constructs new instance of ROI column
     */
    public FundamentalsTTMROIPCTColumn() {
        super(41930, 1107, RatioField.TTM_ROI_PCT, ColumnType.OTHER_FUNDAMENTALS);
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
