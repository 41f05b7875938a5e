package sollerex;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.log.LogWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import calvarel.ia.PriceScan;
import calvarel.ia.TheoreticalPriceSet;
import calvarel.ia.TheoreticalPriceSetIf;

import sollerex.PricescanTools.AggregationSetting;

/**
 * Sums the theoretical price sets (TPS) of the positions of a portfolio hierarchy. Each position
 * adds the TPS of its contract, scaled by position size, contract multiplier and the rate into the
 * portfolio's base currency. A sub portfolio keeps the price domain of its underlying; the whole
 * portfolio is summed over percentage changes of the underlyings, beta weighted against the
 * reference contract when there is one. Results are cached per node and settings.
 *
 * @param <T> type of the positions
 */
public class TPSAggregation<T extends PositionIf> {

	/** A price set that cannot be aggregated: empty, or of a price domain that does not match. */
	public static class InvalidTPSException extends Exception {
		private static final long serialVersionUID = 1L;

		public InvalidTPSException(String message) {
			super(message);
		}
	}

	/** No rate converts a position's currency into the portfolio's base currency. */
	public static class MissingConversionRateException extends Exception {
		private static final long serialVersionUID = 1L;

		public MissingConversionRateException(String message) {
			super(message);
		}
	}

	/** The price ranges of the underlyings have no common part to aggregate over. */
	public static class NotOverlappingException extends Exception {
		private static final long serialVersionUID = 1L;

		public NotOverlappingException(String message) {
			super(message);
		}
	}

	/** How a price scan is read when scans are merged. */
	public enum PriceScanMerge {
		/** The scan value at the price itself. */
		USE_PRICE,
		/** The scan value at the price mapped around the scan's critical (mid) point. */
		USE_CRITICAL_POINT,
		/** The reference value of the scan, whatever the price. */
		USE_REF_PRICE
	}

	private final PositionHierarchy<T> hierarchy;
	private final TPSManagerIf<T> tpsManager;
	private final ContractSourceIf contractSource;
	private final int halfGridCount;
	private final Map<String, TheoreticalPriceSet> cache = new HashMap<>();

	public TPSAggregation(PositionHierarchy<T> hierarchy, TPSManagerIf<T> tpsManager, ContractSourceIf contractSource, int halfGridCount) {
		this.hierarchy = hierarchy;
		this.tpsManager = tpsManager;
		this.contractSource = contractSource;
		this.halfGridCount = halfGridCount;
	}

	/** The hierarchy whose positions are aggregated. */
	public PositionHierarchy<T> hierarchy() {
		return hierarchy;
	}

	/** Half the number of grid points of the aggregated scans. */
	public int getHalfGridCount() {
		return halfGridCount;
	}

	/** True for a contract id that can serve as reference (beta) contract. */
	public static boolean isValidReferenceContractId(ContractID conid) {
		return conid != null && conid.isValid();
	}

	/**
	 * The beta of the underlying against the reference contract: 1 when the underlying is the
	 * reference itself, 0 when it is unknown.
	 */
	public static double getBetaForContractsUnderlying(ContractID referenceConid, ContractParameterIf underlying) {
		if (underlying == null) {
			return 0.0;
		}
		if (!isValidReferenceContractId(referenceConid) || referenceConid.equals(underlying.getConid())) {
			return 1.0;
		}
		return underlying.getBeta(referenceConid);
	}

	/** The market price of the underlying, or Double.MAX_VALUE when the source has none. */
	public double getUnderlyingMarketPrice(ContractID underlying) {
		Double price = contractSource.getPrice(underlying, scenarioOf(underlying));
		return price == null || price.isNaN() ? Double.MAX_VALUE : price;
	}

	/** Drops the cached results, so the next request aggregates the positions again. */
	public synchronized void invalidate() {
		cache.clear();
	}

	/**
	 * The TPS of the sub portfolio under the contract (or of its primary node with
	 * ReadPrimaryNode), over the price domain of the underlying; null when it holds no position
	 * with a usable TPS. Positions with an invalid TPS or outside the common range are left out.
	 */
	public synchronized TheoreticalPriceSet getSubPortfolioTPS(ContractID conid, Set<AggregationSetting> settings)
			throws MissingConversionRateException {
		String key = conid + "|" + settings;
		if (cache.containsKey(key)) {
			return cache.get(key);
		}
		List<T> positions = new ArrayList<>();
		Consumer<T> collect = positions::add;
		if (settings.contains(AggregationSetting.ReadPrimaryNode)) {
			hierarchy.visitPrimaryNodePositions(conid, collect);
		} else {
			hierarchy.visitSubportfolioPositions(conid, collect);
		}
		TheoreticalPriceSet total = null;
		for (T position : positions) {
			TheoreticalPriceSet tps;
			try {
				tps = positionTPS(position, settings);
			} catch (InvalidTPSException ex) {
				LogWriter.Warn(this, "Position left out", position.getConid(), ex.getLocalizedMessage());
				continue;
			}
			if (tps == null) {
				continue;
			}
			if (total == null) {
				total = tps;
				total.underlyingConid(conid);
			} else if (overlaps(total, tps)) {
				total.add(tps, PriceScan::eval0);
			} else {
				LogWriter.Warn(this, "Position range does not overlap", position.getConid(), conid);
			}
		}
		cache.put(key, total);
		return total;
	}

	/**
	 * The TPS of the whole portfolio over percentage changes of the underlyings, each underlying
	 * beta weighted against the reference contract when it is valid.
	 */
	public synchronized TheoreticalPriceSet getPortfolioTPS(ContractID referenceConid, Set<AggregationSetting> settings)
			throws NotOverlappingException, MissingConversionRateException, InvalidTPSException {
		String key = "portfolio|" + referenceConid + "|" + settings;
		if (cache.containsKey(key)) {
			return cache.get(key);
		}
		TheoreticalPriceSet total = null;
		TheoreticalPriceSet.UnderDomainType domain = null;
		for (PortfolioHierarchyTreeNode node : hierarchy.getUltimateUnderNodes()) {
			ContractID undID = node.getConid();
			TheoreticalPriceSet sub = getSubPortfolioTPS(undID, settings);
			if (sub == null || !sub.isValid()) {
				continue;
			}
			TheoreticalPriceSet tps = new TheoreticalPriceSet(sub);
			if (tps.undDomainType() == TheoreticalPriceSet.UnderDomainType.AbsolutePrice) {
				double undPrice = getUnderlyingMarketPrice(undID);
				if (undPrice == Double.MAX_VALUE) {
					undPrice = tps.getUnderlyingMidPrice();
				}
				if (undPrice == 0.0 || undPrice == Double.MAX_VALUE) {
					throw new InvalidTPSException("No underlying price for " + undID);
				}
				tps.percentize(undPrice);
			}
			if (isValidReferenceContractId(referenceConid)) {
				double beta = getBetaForContractsUnderlying(referenceConid, contractSource.getContractParam(undID));
				if (beta == 0.0) {
					throw new InvalidTPSException("Zero beta for " + undID + " against " + referenceConid);
				}
				if (beta != 1.0) {
					tps.scaleX(1.0 / beta);
					if (beta < 0.0) {
						tps.correctUnderlyingOrder();
					}
				}
			}
			if (domain != null && domain != tps.undDomainType()) {
				throw new InvalidTPSException("Mixed under domain types! (" + undID + "|" + domain + "/" + tps.undDomainType() + ")");
			}
			domain = tps.undDomainType();
			if (total == null) {
				total = tps;
				total.conid(ContractID.INVALID_CONID);
				total.underlyingConid(referenceConid);
			} else {
				if (!overlaps(total, tps)) {
					throw new NotOverlappingException(undID + " [" + tps.getMinX() + ", " + tps.getMaxX() + "] vs ["
							+ total.getMinX() + ", " + total.getMaxX() + "]");
				}
				total.add(tps, PriceScan::eval0);
			}
		}
		cache.put(key, total);
		return total;
	}

	/**
	 * The TPS of one position: the contract's TPS in the base currency for the whole position,
	 * futures marked to market with MarkToMarketFuts. Null for an empty position.
	 */
	private TheoreticalPriceSet positionTPS(T position, Set<AggregationSetting> settings)
			throws InvalidTPSException, MissingConversionRateException {
		if (position.isEmptyPosition()) {
			return null;
		}
		ContractID conid = position.getConid();
		TheoreticalPriceSetIf handle = contractSource.getPriceScanHandle(conid, scenarioOf(conid), false);
		if (handle == null || !handle.isValid()) {
			throw new InvalidTPSException("No valid TPS for " + conid);
		}
		TheoreticalPriceSet tps = new TheoreticalPriceSet(handle);
		if (settings.contains(AggregationSetting.MarkToMarketFuts) && position.getAssetType() == Contract.AssetType.FUT) {
			tps.markToMarket(position.getPrice());
		}
		tps.scale(position.getPositionSize() * hierarchy.getMultiplier(conid) * conversionRate(position.getCurrency()));
		return tps;
	}

	private double conversionRate(Currency currency) throws MissingConversionRateException {
		double rate = tpsManager.getConversionRate(currency);
		if (Double.isNaN(rate) || Double.isInfinite(rate) || rate <= 0.0 || rate == Double.MAX_VALUE) {
			throw new MissingConversionRateException(String.valueOf(currency));
		}
		return rate;
	}

	/** The price scenario of the contract, the portfolio's when it has none of its own. */
	private String scenarioOf(ContractID conid) {
		String scenario = tpsManager.getScenarioForConid(conid);
		return scenario != null ? scenario : tpsManager.getPortfolioName();
	}

	private static boolean overlaps(TheoreticalPriceSet a, TheoreticalPriceSet b) {
		return a.getMinX() <= b.getMaxX() && b.getMinX() <= a.getMaxX();
	}
}
