package sollerex;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;

import zentalix.PscanTransporterITF.DomainRangeSpec;

/**
 * Aggregation of the live (dynamic) price scans of an aggregation request's portfolio.
 */
final class DynamicAggregator {

	private DynamicAggregator() {
	}

	/**
	 * What the aggregation of a price scan provider needs of its portfolio, read from the provider's
	 * request: the reference contract, currency conversion, the price grid and position values.
	 */
	static final class TPSContext implements TPSManagerIf<Position> {

		private final PortfolioPricescanProvider provider;

		TPSContext(PortfolioPricescanProvider provider) {
			this.provider = provider;
		}

		@Override
		public String getPortfolioName() {
			return provider.getName();
		}

		/** The request prices every contract in the portfolio's scenario. */
		@Override
		public String getScenarioForConid(ContractID conid) {
			return null;
		}

		/** The request's reference contract when it weights greeks by beta, else none. */
		@Override
		public ContractID getReferenceContractID() {
			AggregatedPricescanRequestIf request = provider.getRequest();
			return request.isBetaWeighted() ? request.getReferenceContractId() : null;
		}

		@Override
		public double getConversionRate(Currency currency) {
			return provider.getRequest().getConversionRate(currency);
		}

		@Override
		public boolean isDynamic() {
			return true;
		}

		@Override
		public DomainRangeSpec getDomainRangeSpec() {
			return provider.getDomainRangeSpec();
		}

		/** Size times market price times the contract multiplier, in the position's currency. */
		@Override
		public double positionValue(Position position) {
			return position.getPositionSize() * position.getPrice() * multiplier(position);
		}

		/** Size times model price times the contract multiplier, in the position's currency. */
		@Override
		public double positionModelValue(Position position) {
			return position.getPositionSize() * position.getModelPrice() * multiplier(position);
		}

		/** The request carries no cost basis, so the cost of a position is unknown (NaN). */
		@Override
		public double getPositionCost(Position position) {
			return Double.NaN;
		}

		private double multiplier(Position position) {
			return provider.getHierarchy().getMultiplier(position.getConid());
		}
	}
}
