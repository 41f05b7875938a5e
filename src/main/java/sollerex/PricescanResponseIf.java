package sollerex;

import com.ib.jolt.ref.contract.ContractID;

import java.util.Map;

import calvarel.ia.TheoreticalPriceSet;

/**
 * Receives the price scans of a price scan request.
 */
public interface PricescanResponseIf {

	/**
	 * The price scans of the positions were collected.
	 * @param theoreticalPrices the scans, by contract
	 * @param reasons why positions got no scan, by contract
	 */
	void onPriceScanReady(PricescanRequestIf request, Map<ContractID, TheoreticalPriceSet> theoreticalPrices, Map<ContractID, String> reasons);
}
