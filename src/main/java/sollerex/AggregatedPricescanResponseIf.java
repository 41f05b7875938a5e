package sollerex;

import com.ib.jolt.ref.contract.ContractID;

import java.util.Set;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf.PriceScanType;
import calvarel.ia.TheoreticalPriceSet;
import calvarel.ia.TheoreticalPriceSetIf;

import zentalix.DynPsSubscription;

/**
 * Receives the outcome of a price scan aggregation request.
 */
public interface AggregatedPricescanResponseIf {

	/** Why a position was left out of the aggregation. */
	enum Reason {
		InvalidOrMissingContract,
		NotSupportedContract,
		NotSupportedAssetType,
		ExpiredContract,
		MissingBaseCurrency,
		MissingPscan,
		InvalidOrMissingPrice,
		InvalidOrMissingYield,
		InvalidOrMissingBeta,
		AggregationError
	}

	/** The aggregated price scans of a portfolio. */
	interface AggregatedPriceScanIf {

		/** The scan of the type, or null when the aggregation has none. */
		PriceScan getScan(PriceScanType type);

		/** How the underlying prices of the scans are expressed. */
		TheoreticalPriceSet.UnderDomainType getUnderlyingDomainType();

		/** The contract the greeks were beta weighted against, or null. */
		ContractID getReferenceContractId();

		/** The price scans (TPS) of the position's contract the aggregation used, or null when it has none. */
		TheoreticalPriceSetIf getGreeksPricescanForContract(ContractID conid);

		/** The DPS subscriptions the position scans were asked with, for debug dumps of the request commands. */
		Set<DynPsSubscription> debugDynPsSubscriptions();
	}

	/** The aggregation finished. */
	void onAggregatedPricescanReady(AggregatedPricescanRequestIf request, AggregatedPriceScanIf result);

	/** The request was canceled before it finished. */
	void onRequestCanceled(AggregatedPricescanRequestIf request);
}
