package sollerex;

import com.ib.jolt.ref.contract.ContractID;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf.PriceScanType;
import calvarel.ia.TheoreticalPriceSet;
import calvarel.ia.TheoreticalPriceSetIf;

import zentalix.DynPsSubscription;
import zentalix.DynPscanParams;
import zentalix.PscanTransporterITF.DomainRangeSpec;
import zentalix.PscanTransporterITF.PscanServerType;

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

		@Override
		public TheoreticalPriceSetIf getGreeksPricescanForContract(ContractID conid) {
			return tpsByConid.get(conid);
		}

		/**
		 * The DYNAMIC subscription the position scans were asked with, rebuilt as the collector
		 * asks it: under the request id, at the request's base date, with the domain range the
		 * request gives, for the contracts whose scans arrived. Empty when none arrived.
		 */
		@Override
		public Set<DynPsSubscription> debugDynPsSubscriptions() {
			if (tpsByConid.isEmpty()) {
				return Collections.emptySet();
			}
			Map<ContractID, DynPscanParams> params = new HashMap<>();
			for (ContractID conid : tpsByConid.keySet()) {
				params.put(conid, DynPscanParams.NULL_PARAM);
			}
			return Collections.singleton(new DynPsSubscription(PscanServerType.DYNAMIC, requestId(), request.getBaseDate(), null,
					params, domainRangeSpec(request)));
		}

		/** The request id, as the description starts with it: "@ --[RequestId id]--[...". */
		private String requestId() {
			String marker = "RequestId ";
			int start = description == null ? -1 : description.indexOf(marker);
			int end = start < 0 ? -1 : description.indexOf(']', start);
			return end < 0 ? "" : description.substring(start + marker.length(), end);
		}

		/** The domain range of the request, as the aggregation task derives it. */
		private static DomainRangeSpec domainRangeSpec(AggregatedPricescanRequestIf request) {
			double[] halfRange = request.getExpectedHalfDomainRange();
			DomainRangeSpec spec = halfRange == null
					? DomainRangeSpec.forRangeChange(PricescanTools.getRequestedRange(request), request.getHalfGridCount())
					: DomainRangeSpec.forPriceGrid(halfRange);
			return request.isVolatilityVariaitionRequested() ? spec.withVolatilityVariation(true) : spec;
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
