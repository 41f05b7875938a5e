package sollerex;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.Expiry;

import java.math.BigDecimal;

/**
 * What price scan aggregation needs to know of a contract: its identity, type, currency, expiry
 * and strike, its underlyings and its beta.
 */
public interface ContractParameterIf {

	ContractID getConid();

	Contract.AssetType getAssetType();

	Currency getCurrency();

	String getLabel();

	/** The expiry of a derivative; null for other contracts. */
	Expiry getExpiry();

	/** The moment the derivative actually expires. */
	Expiry getRealExpirationTime();

	/** The strike of an option; null for other contracts. */
	BigDecimal getStrike();

	/** The direct underlying of a derivative. */
	ContractID getUnderlyingConid();

	/** The underlying at the end of the underlying chain; the contract itself when it has none. */
	ContractParameterIf getGenericUltimateUnderlying();

	/** The beta of the contract against the reference contract. */
	double getBeta(ContractID referenceConid);

	/** True when the contract is valued by an economic value rule instead of its market price. */
	boolean hasEconomicValueRule();

	/** The contract multiplier: units of the underlying one contract stands for. */
	double getMultiplier();
}
