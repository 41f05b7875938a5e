package sollerex;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRateSource;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Holder;

import java.util.Collection;
import java.util.List;

import calvarel.ia.PriceVarianceRelation;

/**
 * A request to aggregate the price scans of a portfolio's positions: the positions, the contract
 * data and prices they need, and how the aggregation is to be done.
 */
public interface AggregatedPricescanRequestIf {

	/** Options of the aggregation. */
	enum Setting {
		/** Positions are aggregated even when the price of their contract did not pass validation. */
		SkipContractPriceValidation
	}

	Collection<Setting> getConfiguration();

	List<BasicPositionIf> getPositions();

	Currency getBaseCurrency();

	/** The date the scans are priced at; null for today. */
	Expiry getBaseDate();

	/** The rate converting the currency into the base currency. */
	double getConversionRate(Currency currency);

	ContractParameterIf getContractParam(ContractID conid);

	/** The price of the contract, or null when it has none. */
	Double getPrice(ContractID conid);

	/** True when the price of the contract is of a kind that must not be used. */
	boolean isPriceInvalidCategory(ContractID conid);

	PriceVarianceRelation getPrimaryInfo(ContractID conid);

	void getInterestRate(Currency currency, Holder<InterestRateSource> rate);

	Volatility getImpliedVolatility(ContractID optionId);

	/** The underlying the user selected, or null. */
	ContractID getSelectedUnderlyingConid();

	/** The contract greeks are weighted against by beta, or null. */
	ContractID getReferenceContractId();

	double getCommonGreekMultiplier();

	boolean isContractMultiplierExcludedInGreekAggregations();

	/** The expected change of the price range, in percent; null to use the default. */
	Double getExpectedDomainRangeChange();

	/** The expected half range of the price grid, or null. */
	double[] getExpectedHalfDomainRange();

	/** Half the number of grid points, or null for the default. */
	Integer getHalfGridCount();

	String getDebugStringForContract(ContractID conid);

	/** True when greeks are weighted by beta against the reference contract. */
	default boolean isBetaWeighted() {
		ContractID reference = getReferenceContractId();
		return reference != null && !ContractID.INVALID_CONID.equals(reference);
	}

	/** True when option prices use the yields of the option exercise model; off unless a request asks. */
	default boolean useOptExModelYield() {
		return false;
	}

	/** The option exercise model yield for the underlying and expiry; NaN when there is none. */
	default double getOptExModelYield(ContractID underlying, Expiry expiry) {
		return Double.NaN;
	}

	/** True when scans with shifted volatility are asked for; off unless a request asks. */
	default boolean isVolatilityVariaitionRequested() {
		return false;
	}
}
