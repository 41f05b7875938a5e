package var;

import app.dependency.ResolvableDependency;

import calvarel.ia.TheoreticalPriceSet;

import com.ib.jolt.ref.contract.ContractID;

/**
 * Where the theoretical price scans of contracts come from: a dependency that becomes ready once a
 * contract's scan has arrived, and the scan itself.
 */
public interface TheoreticalPriceSource {

	/** The dependency that resolves when the contract's price scan is available. */
	ResolvableDependency getPriceDependency(ContractID contractId);

	/** The contract's price scan; null while none has arrived. */
	TheoreticalPriceSet getPriceSet(ContractID contractId);
}
