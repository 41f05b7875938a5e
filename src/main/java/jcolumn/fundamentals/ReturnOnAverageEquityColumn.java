/*
 * Declares a sortable FundamentalsColumn for RatioField.ROE that subscribes to one market-data
 * unit, reports the PCT metric range and uses the Tags.ROE text as its metric indicator title.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioField;

import java.util.List;

import jclient.record.MarketDataUnit;

import jcolumn.sort.SortableValue;

import jtable.basic.IRowsMetrics.MetricRange;

import trader.common.tag.Tags;

/**
 * Implements ROE Column
 */
public class ReturnOnAverageEquityColumn extends FundamentalsColumn implements SortableValue {

    private static final List<MarketDataUnit> units =
            unitsOf(new MarketDataUnit[]{MarketDataUnit.FUNDAMENTALS_ROE});

    /**
     * Constructor for the column
     */
    public ReturnOnAverageEquityColumn() {
        super(405, 1090, RatioField.ROE);
    }

    /**
     * Overrides the inherited range with PCT, the same range the TTM ROA and ROI columns report.
     */
    @Override
    public MetricRange getMetricRange() {
        return MetricRange.PCT;
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return units;
    }

    @Override
    public String getMetricIndicatorTitle() {
        return Tags.ROE.text();
    }

}
