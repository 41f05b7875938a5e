package sollerex;

import com.ib.jolt.ref.contract.ContractID;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf.PriceScanType;
import calvarel.ia.TheoreticalPriceSet;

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
	}

	/** The aggregation finished. */
	void onAggregatedPricescanReady(AggregatedPricescanRequestIf request, AggregatedPriceScanIf result);

	/** The request was canceled before it finished. */
	void onRequestCanceled(AggregatedPricescanRequestIf request);
}
