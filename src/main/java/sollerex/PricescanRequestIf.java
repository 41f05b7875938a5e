package sollerex;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.InterestRateSource;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Holder;

import java.util.List;

import zentalix.PscanTransporterITF.DomainRangeSpec;

/**
 * A request for the price scans of positions, with the contract data, prices, rates and
 * volatilities they are computed from.
 */
public interface PricescanRequestIf {

	List<BasicPositionIf> getPositions();

	/** The price grid the scans are to be computed on. */
	DomainRangeSpec getDomainRangeSpec();

	ContractParameterIf getContractParam(ContractID conid);

	/** The price of the contract, or null when it has none. */
	Double getPrice(ContractID conid);

	/** The date the scans are priced at; null for today. */
	Expiry getBaseDate();

	/** Puts the interest rates of the currency into the holder. */
	void getInterestRate(Currency currency, Holder<InterestRateSource> rate);

	/** The implied volatility of the option, or null when it has none. */
	Volatility getImpliedVolatility(ContractID optionId);
}
