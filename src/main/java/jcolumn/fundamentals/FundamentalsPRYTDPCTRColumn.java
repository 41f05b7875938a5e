/*
 * Column for RatioDefinition.PRYTDPCTR, built on OtherFundamentalsColumn, that requests only the
 * FUNDAMENTALS_PRYTDPCTR market data unit and declares MetricRange.PCT for its values.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import java.util.List;

import jclient.record.MarketDataUnit;

import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;

public class FundamentalsPRYTDPCTRColumn extends OtherFundamentalsColumn {

    /**
     * Static, so every instance and every getMarketDataUnits call share this one list.
     */
    private static final List<MarketDataUnit> prYtdPctrUnits = unitList(MarketDataUnit.FUNDAMENTALS_PRYTDPCTR);
	
	public FundamentalsPRYTDPCTRColumn() {
		super(41946, 1107, RatioDefinition.PRYTDPCTR);
	}

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return prYtdPctrUnits;
    }

    @Override
    public IRowsMetrics.MetricRange getMetricRange() {
		return MetricRange.PCT;
	}

}
