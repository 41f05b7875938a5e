package sollerex;

import com.ib.jolt.ref.contract.ContractID;

import calvarel.ia.PriceVarianceRelation;
import calvarel.ia.TheoreticalPriceSetIf;

/**
 * Where price scan aggregation gets the contract data, prices and price scans it works on. The
 * optional parameter selects a variant of the price scan data; null takes the default one.
 */
public interface ContractSourceIf {

	/** A source that also gives the price range to use for contracts without a price scan. */
	interface ContractSourceWithDefaultRangeIf extends ContractSourceIf {

		/** Half width of the default range, in percent of the price. */
		double getDefaultRange();
	}

	ContractParameterIf getContractParam(ContractID conid);

	/** The price of the contract, or null when it has none. */
	Double getPrice(ContractID conid, String optionalTPSParam);

	/** The price scans of the contract, or null when there are none. */
	TheoreticalPriceSetIf getPriceScanHandle(ContractID conid, String optionalTPSParam, boolean performIVConsistencyBasedCurveShift);

	/** How the price of the contract moves with the price of its primary underlying. */
	PriceVarianceRelation getPrimaryInfo(ContractID conid, String optionalTPSParam);

	/** True when the price of the contract is of a kind that must not be used. */
	boolean isPriceInvalidCategory(ContractID conid, String optionalTPSParam);

	String getDebugStringForContract(ContractID conid, String optionalTPSParam);

	/** The underlying the contract is grouped under in the aggregation hierarchy. */
	ContractID getUnderlyingConidForAggregationHierarchy(ContractParameterIf contract);
}
