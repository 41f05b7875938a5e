/*
 * Column for RatioDefinition.TTMEPSCHG with column type ColumnType.FUNDAMENTALS_RETURNS, built on
 * OtherFundamentalsColumn; it requests only the FUNDAMENTALS_TTMEPSCHG market data unit and
 * declares MetricRange.PCT for its values.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import java.util.List;

import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;

import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;

public class FundamentalsTTMEPSCHGColumn extends OtherFundamentalsColumn {

    /**
     * One static list shared by all instances and returned on every getMarketDataUnits call.
     */
    private static final List<MarketDataUnit> ttmEpsChgUnits = unitList(MarketDataUnit.FUNDAMENTALS_TTMEPSCHG);
	

	public FundamentalsTTMEPSCHGColumn() {
		super(41935, 1107, RatioDefinition.TTMEPSCHG, ColumnType.FUNDAMENTALS_RETURNS);
	}

	@Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return ttmEpsChgUnits;
    }

    @Override
    public IRowsMetrics.MetricRange getMetricRange() {
		return MetricRange.PCT;
	}
	
	
}
