/*
 * Adapts the portfolio model to the fetch-listener interface as a fixed source that is not live.
 * State queries read the model's per-contract records under the model's lock. The remaining
 * methods return constants for portfolio support, debug area, client id and price type.
 */
package feature.performance.portfolio;

import feature.performance.PerformanceRecord;

import ia.RiskNavServices$IaClientId;

import jclient.PriceType;
import jclient.Contract2;
import jclient.record.TickSnapshot;

import jutils.ChartLogWriter;
import jutils.ChartLogWriter.DebugArea;
import jutils.StringUtils;

class PerformanceProfileSource 
implements PerformanceFetchListener
{	
	final PerformancePortfolioModel model;

	PerformanceProfileSource(PerformancePortfolioModel model)
	{
		this.model = model;
	}
	@Override
	public DataCompleteness stateFor(Contract2 contract)
	{
		PerformanceRecord record = null;

		// The lock is held only for the map lookup; percentLookup runs after it is released.
		synchronized(PerformancePortfolioModel.lock(model)){
			 record = PerformancePortfolioModel.records(model).get(contract);
		}
		// A contract with no record reports NONE.
		return record== null ? DataCompleteness.NONE : record.percentLookup();
	}
	@Override
	public DataCompleteness fetchState(Contract2 contract)
	{
		return stateFor(contract);
	}	
	@Override
	public boolean supportsPortfolio()
	{
		return true;
	}
	@Override
	public void onFetchingBegins()
	{
	}
	/**
	 * The row and value callbacks only log an error naming the top contract or tick; they change
	 * nothing.
	 */
	@Override
	public void onRowFetched(Contract2 contract, Contract2 topOfContract, boolean adaptingCash)
	{
		StringUtils.logError("Should not be called %s", new Object[]{topOfContract});
	}
	@Override
	public void onRowUpdated(Contract2 contract, Contract2 topOfContract)
	{
		StringUtils.logError("Should not be called %s", new Object[]{topOfContract});
	}
	@Override
	public void onValueUpdated(Contract2 contract, TickSnapshot tick)
	{
		StringUtils.logError("Should not be called %s", new Object[]{tick});
	}
	@Override
	public ChartLogWriter.DebugArea debugArea()
	{
		return ChartLogWriter.DebugArea.PEFORMANCE_PORTFOLIO;
	}
	@Override
	public RiskNavServices$IaClientId clientId()
	{
		return RiskNavServices$IaClientId.PfPerfProf;
	}
	@Override
	public PriceType priceType()
	{
		return PriceType.OPT_PRICE_PPP;
	}
	@Override
	public boolean isLive()
	{
		return false;
	}
}
