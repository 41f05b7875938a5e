package sollerex;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;

import zentalix.PscanTransporterITF.DomainRangeSpec;

/**
 * What the aggregation of a portfolio's price scans needs from the portfolio: position values and
 * costs, currency conversion, the price grid and the reference contract.
 *
 * @param <T> type of the positions
 */
public interface TPSManagerIf<T extends PositionIf> {

	/** Name of the portfolio, used as the price scenario when a contract has none of its own. */
	String getPortfolioName();

	/** The price scenario of the contract, or null for the portfolio's. */
	String getScenarioForConid(ContractID conid);

	/** The contract greeks are beta weighted against, or null. */
	ContractID getReferenceContractID();

	/** The rate converting the currency into the portfolio's base currency. */
	double getConversionRate(Currency currency);

	/** The rate converting the values of the contract, given in the currency, into the base currency. */
	default double getConversionRate(ContractID conid, Currency currency) {
		return getConversionRate(currency);
	}

	/** True when the scans are priced from live data rather than closing prices. */
	boolean isDynamic();

	/** The price grid the scans are computed on. */
	DomainRangeSpec getDomainRangeSpec();

	/** The market value of the position. */
	double positionValue(T position);

	/** The value of the position at model prices. */
	double positionModelValue(T position);

	/** What the position cost. */
	double getPositionCost(T position);
}
