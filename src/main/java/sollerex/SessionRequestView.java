/*
 * Presents a plain price scan request to the aggregation code as an AggregatedPricescanRequestIf.
 * Positions, prices, interest rates, volatilities, contract parameters and the base date are read
 * from the session's request on each call. The underlying and base currency come from its first
 * position, and every other setting is a fixed answer.
 */
package sollerex;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRateSource;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Holder;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import calvarel.ia.PriceVarianceRelation;

final class SessionRequestView implements AggregatedPricescanRequestIf {
	private final Set<AggregatedPricescanRequestIf.Setting> settings;
	final AggregatedPricescanSession session;

	private SessionRequestView(AggregatedPricescanSession session) {
		this.session = session;
		// Returned by getConfiguration as the only setting; the same set instance is handed out on
		// every call.
		this.settings = EnumSet.of(AggregatedPricescanRequestIf.Setting.SkipContractPriceValidation);
	}

	/**
	 * Conversion rate and common greek multiplier are fixed at 1.0, so multiplying by them leaves
	 * values unchanged.
	 */
	public double getConversionRate(Currency c) {
		return 1.0;
	}

	public String getDebugStringForContract(ContractID c) {
		return String.valueOf(c);
	}

	/**
	 * The range hints, grid count, primary info and reference contract below are not supplied by a
	 * plain request and are all returned as null.
	 */
	public Double getExpectedDomainRangeChange() {
		return null;
	}

	public double[] getExpectedHalfDomainRange() {
		return null;
	}

	public Integer getHalfGridCount() {
		return null;
	}

	public PriceVarianceRelation getPrimaryInfo(ContractID contractId) {
		return null;
	}

	public boolean isContractMultiplierExcludedInGreekAggregations() {
		return false;
	}

	public boolean isPriceInvalidCategory(ContractID underId) {
		return false;
	}

	public ContractID getReferenceContractId() {
		return null;
	}

	public double getCommonGreekMultiplier() {
		return 1.0;
	}

	public Collection<AggregatedPricescanRequestIf.Setting> getConfiguration() {
		return this.settings;
	}

	public ContractID getSelectedUnderlyingConid() {
		List<BasicPositionIf> positions = AggregatedPricescanSession.getRequest(this.session).getPositions();
		// An empty or null position list yields INVALID_CONID; otherwise the first position's
		// generic ultimate underlying stands for the whole request.
		return positions != null && !positions.isEmpty() ? AggregatedPricescanSession.getRequest(this.session).getPositions().get(0).getGenericUltimateUnderid() : ContractID.INVALID_CONID;
	}

	public Currency getBaseCurrency() {
		List<BasicPositionIf> positions = AggregatedPricescanSession.getRequest(this.session).getPositions();
		// Same first-position rule as above, but an empty or null position list gives a null
		// currency.
		return positions != null && !positions.isEmpty() ? AggregatedPricescanSession.getRequest(this.session).getPositions().get(0).getCurrency() : null;
	}

	public Double getPrice(ContractID underId) {
		return AggregatedPricescanSession.getRequest(this.session).getPrice(underId);
	}

	public List<BasicPositionIf> getPositions() {
		return AggregatedPricescanSession.getRequest(this.session).getPositions();
	}

	public void getInterestRate(Currency currency, Holder<InterestRateSource> rate) {
		AggregatedPricescanSession.getRequest(this.session).getInterestRate(currency, rate);
	}

	public Volatility getImpliedVolatility(ContractID optionId) {
		return Volatility.notNull(AggregatedPricescanSession.getRequest(this.session).getImpliedVolatility(optionId));
	}

	public ContractParameterIf getContractParam(ContractID optionId) {
		return AggregatedPricescanSession.getRequest(this.session).getContractParam(optionId);
	}

	public Expiry getBaseDate() {
		return AggregatedPricescanSession.getRequest(this.session).getBaseDate();
	}

	SessionRequestView(AggregatedPricescanSession session, PortfolioObserver ignored) {
		this(session);
	}
}
