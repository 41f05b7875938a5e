/*
 * Decides whether a chart setting may request market data: spreads and composites always return
 * false, contract lists get null from the default, and a single contract qualifies only if no
 * blocker applies.
 */
package belvalio.chart;

import feature.customspread.CustomSpread;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.record.ClearingResult;

import cybezo.IndicativeDataContractMgr$IndicativeDataPurpose;

final class MarketDataVisitor extends DefaultChartVisitor<Boolean> {
	@Override
	public Boolean fromContract(Contract2 contract) {
		// Any one blocker disqualifies the contract: it is invalid, expired, cleared, its column
		// filter lacks market-data support, or indicative data exists for the market-data purpose.
		return !(Contract2.isInvalid(contract)
			|| contract.isExpired()
			|| !contract.getColumnFilter().supportsMarketData()
			|| ClearingResult.isCleared(contract)
			|| ClientContext.getInstance().getServices().getIndicativeResolver().hasIndicativeData(contract, IndicativeDataContractMgr$IndicativeDataPurpose.MARKET_DATA));
	}

	@Override
	public Boolean fromSpread(CustomSpread spread) {
		return false;
	}

	@Override
	public Boolean fromComposite(CompositeChartContractData composite) {
		return false;
	}
}
