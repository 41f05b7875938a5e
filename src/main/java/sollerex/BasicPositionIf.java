package sollerex;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;

/**
 * A position as price scan aggregation sees it: the contract, its size and prices.
 */
public interface BasicPositionIf {

	ContractID getConid();

	Contract.AssetType getAssetType();

	Currency getCurrency();

	double getPositionSize();

	/** The market price of the contract. */
	double getPrice();

	/** The model price of the contract. */
	double getModelPrice();

	/** The underlying at the end of the contract's underlying chain. */
	ContractID getGenericUltimateUnderid();
}
