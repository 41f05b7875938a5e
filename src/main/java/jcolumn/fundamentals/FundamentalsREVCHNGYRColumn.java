/*
 * Column for RatioDefinition.REVCHNGYR, built on OtherFundamentalsColumn, that requests only the
 * FUNDAMENTALS_REVCHNGYR market data unit and declares MetricRange.PCT for its values.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import java.util.List;

import jclient.record.MarketDataUnit;

import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;

public class FundamentalsREVCHNGYRColumn extends OtherFundamentalsColumn {

    /**
     * Static, so every instance and every getMarketDataUnits call share this one list.
     */
    private static final List<MarketDataUnit> revChngYrUnits = unitList(MarketDataUnit.FUNDAMENTALS_REVCHNGYR);

	
	public FundamentalsREVCHNGYRColumn() {
		super(41931, 1107, RatioDefinition.REVCHNGYR);
	}
	
    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return revChngYrUnits;
    }

    @Override
	public IRowsMetrics.MetricRange getMetricRange() {
		return MetricRange.PCT;
	}
	
}
