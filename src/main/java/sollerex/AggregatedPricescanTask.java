package sollerex;

import com.ib.jolt.ref.contract.ContractID;

import java.util.Collections;
import java.util.Map;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf.PriceScanType;
import calvarel.ia.TheoreticalPriceSet;

import sollerex.AggregatedPricescanResponseIf.Reason;

/**
 * Results of aggregated price scan requests.
 */
final class AggregatedPricescanTask {

	private AggregatedPricescanTask() {
	}

	/**
	 * The outcome of one aggregation: the portfolio TPS and its scans by type, with the scans,
	 * model prices, messages and exclusion reasons of the positions it was built from.
	 */
	static final class AggregatedPriceScan implements AggregatedPricescanResponseIf.AggregatedPriceScanIf {
		private final Map<ContractID, String> messages;
		private final TheoreticalPriceSet portfolioTps;
		private final Map<PriceScanType, PriceScan> scans;
		private final Map<ContractID, TheoreticalPriceSet> tpsByConid;
		private final Map<ContractID, Double> modelPrices;
		private final Map<ContractID, Reason> reasons;
		private final ContractID referenceConid;
		private final String description;
		private final ContractID underlyingConid;
		private final double greekMultiplier;
		private final String collectionInfo;
		private final AggregatedPricescanRequestIf request;

		AggregatedPriceScan(Map<ContractID, String> messages, TheoreticalPriceSet portfolioTps, Map<PriceScanType, PriceScan> scans,
				Map<ContractID, TheoreticalPriceSet> tpsByConid, Map<ContractID, Double> modelPrices, Map<ContractID, Reason> reasons,
				ContractID referenceConid, String description, ContractID underlyingConid, double greekMultiplier, String collectionInfo,
				AggregatedPricescanRequestIf request) {
			this.messages = messages;
			this.portfolioTps = portfolioTps;
			this.scans = scans;
			this.tpsByConid = tpsByConid;
			this.modelPrices = modelPrices;
			this.reasons = reasons;
			this.referenceConid = referenceConid;
			this.description = description;
			this.underlyingConid = underlyingConid;
			this.greekMultiplier = greekMultiplier;
			this.collectionInfo = collectionInfo;
			this.request = request;
		}

		@Override
		public PriceScan getScan(PriceScanType type) {
			return scans.get(type);
		}

		@Override
		public TheoreticalPriceSet.UnderDomainType getUnderlyingDomainType() {
			return portfolioTps.undDomainType();
		}

		@Override
		public ContractID getReferenceContractId() {
			return referenceConid;
		}

		TheoreticalPriceSet getPortfolioTps() {
			return portfolioTps;
		}

		Map<ContractID, String> getMessages() {
			return messages;
		}

		Map<ContractID, TheoreticalPriceSet> getPositionScans() {
			return Collections.unmodifiableMap(tpsByConid);
		}

		Map<ContractID, Double> getModelPrices() {
			return Collections.unmodifiableMap(modelPrices);
		}

		Map<ContractID, Reason> getReasons() {
			return Collections.unmodifiableMap(reasons);
		}

		ContractID getUnderlyingConid() {
			return underlyingConid;
		}

		double getGreekMultiplier() {
			return greekMultiplier;
		}

		AggregatedPricescanRequestIf getRequest() {
			return request;
		}

		@Override
		public String toString() {
			return description + " " + collectionInfo;
		}
	}
}
