/*
 * Column for RatioDefinition.AROAPCT with column type ColumnType.FUNDAMENTALS_RETURNS, built on
 * OtherFundamentalsColumn; it requests only the FUNDAMENTALS_AROAPCT market data unit and declares
 * MetricRange.PCT for its values.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import java.util.List;

import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;

import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;

public class FundamentalsAROAPCTColumn extends OtherFundamentalsColumn {

    /**
     * One static list shared by all instances and returned on every getMarketDataUnits call.
     */
    private static final List<MarketDataUnit> aroaPctUnits = unitList(MarketDataUnit.FUNDAMENTALS_AROAPCT);

	
	public FundamentalsAROAPCTColumn() {
		super(41972, 1107, RatioDefinition.AROAPCT, ColumnType.FUNDAMENTALS_RETURNS);
	}

	@Override
    public IRowsMetrics.MetricRange getMetricRange() {
		return MetricRange.PCT;
	}

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return aroaPctUnits;
    }

}
