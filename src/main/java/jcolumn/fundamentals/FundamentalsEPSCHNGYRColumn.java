/*
 * Column for RatioDefinition.EPSCHNGYR, built on OtherFundamentalsColumn, that requests only the
 * FUNDAMENTALS_EPSCHNGYR market data unit and declares MetricRange.PCT for its values.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import java.util.List;

import jclient.record.MarketDataUnit;

import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;

public class FundamentalsEPSCHNGYRColumn extends OtherFundamentalsColumn {

    /**
     * Static, so every instance and every getMarketDataUnits call share this one list.
     */
    private static final List<MarketDataUnit> epsChngYrUnits = unitList(MarketDataUnit.FUNDAMENTALS_EPSCHNGYR);
	
	public FundamentalsEPSCHNGYRColumn() {
		super(41934, 1107, RatioDefinition.EPSCHNGYR);
	}
	
	@Override
    public IRowsMetrics.MetricRange getMetricRange() {
		return MetricRange.PCT;
	}
	
    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return epsChngYrUnits;
    }

}
