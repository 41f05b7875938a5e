/*
 * Column for RatioDefinition.AROIPCT with column type ColumnType.FUNDAMENTALS_RETURNS, built on
 * OtherFundamentalsColumn; it requests only the FUNDAMENTALS_AROIPCT market data unit and declares
 * MetricRange.PCT for its values.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import java.util.List;

import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;

import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;

public class FundamentalsAROIPCTColumn extends OtherFundamentalsColumn {

    /**
     * One static list shared by all instances and returned on every getMarketDataUnits call.
     */
    private static final List<MarketDataUnit> aroiPctUnits = unitList(MarketDataUnit.FUNDAMENTALS_AROIPCT);

	
	public FundamentalsAROIPCTColumn() {
		super(41974, 1107, RatioDefinition.AROIPCT, ColumnType.FUNDAMENTALS_RETURNS);
	}

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return aroiPctUnits;
    }

	@Override
    public IRowsMetrics.MetricRange getMetricRange() {
		return MetricRange.PCT;
	}

}
