package sollerex;

import com.ib.jolt.ref.contract.ContractID;

import java.util.ArrayList;
import java.util.List;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf.PriceScanType;
import calvarel.ia.TheoreticalPriceSetIf;

import sollerex.PricescanTools.PriceScanSourceIf;
import sollerex.TPSAggregation.InvalidTPSException;
import sollerex.TPSAggregation.MissingConversionRateException;

/**
 * The aggregation of one kind of price scan (a greek) over a portfolio hierarchy: the scans of the
 * positions summed under each node, and over the whole portfolio on a common grid of price factors.
 * The contract multipliers are counted or left out as the caller asks.
 *
 * @param <T> type of the positions
 */
class ScanAggregation<T extends PositionIf> extends PricescanAggregation<T> {

	private final PriceScanType type;
	private final MultiplierSource source;

	ScanAggregation(PriceScanType type, TPSManagerIf<T> tpsManager, PositionHierarchy<T> hierarchy,
			PriceScanSourceIf scans, ContractSourceIf contractSource, Integer halfGridCount) {
		this(type, tpsManager, hierarchy, new MultiplierSource(scans, contractSource), contractSource, halfGridCount);
	}

	private ScanAggregation(PriceScanType type, TPSManagerIf<T> tpsManager, PositionHierarchy<T> hierarchy,
			MultiplierSource source, ContractSourceIf contractSource, Integer halfGridCount) {
		super(tpsManager, hierarchy, source, contractSource, halfGridCount);
		this.type = type;
		this.source = source;
	}

	PriceScanType getType() {
		return type;
	}

	/**
	 * The scan of the subportfolio under the contract: its futures scan when futures is set, else
	 * its spot scan. Null when the portfolio holds nothing under the contract.
	 */
	synchronized PriceScan getSubportfolioPricescan(ContractID conid, boolean futures, boolean includeMultiplier) {
		useMultiplier(includeMultiplier);
		PriceScan scan = nodeScan(conid, futures);
		return scan == null ? null : new PriceScan(type, scan);
	}

	/**
	 * The scan of the whole portfolio: the scans of its underlying families on the grid of price
	 * factors (the widest family grid when none is given). With a valid reference contract the
	 * factors are turned into prices of the reference, at the given price or else at the price the
	 * contract source has for it.
	 */
	synchronized PriceScan getPortfolioPricescan(ContractID referenceConid, boolean futures, boolean includeMultiplier,
			Double referencePrice, double[] priceGrid) {
		useMultiplier(includeMultiplier);
		List<PriceScan> familyScans = new ArrayList<>();
		double[] grid = priceGrid;
		for (PortfolioHierarchyTreeNode node : hierarchy().getUltimateUnderNodes()) {
			PriceScan scan = nodeScan(node.getConid(), futures);
			if (scan == null || scan.isEmpty()) {
				continue;
			}
			scan = new PriceScan(type, scan);
			if (!scan.isPercentized()) {
				scan.scaleXMid();
				scan.markPercentized(true);
			}
			familyScans.add(scan);
			if (priceGrid == null && (grid == null || grid.length < scan.size())) {
				grid = scan.getX();
			}
		}
		if (grid == null) {
			return new PriceScan(type);
		}
		PriceScan result = new PriceScan(grid.length, midIndexOf(grid), type);
		for (double factor : grid) {
			double sum = 0;
			for (PriceScan scan : familyScans) {
				double value = PriceScan.eval(scan, factor);
				if (isValueValid(value)) {
					sum += value;
				}
			}
			result.addPricePoint(factor, sum);
		}
		result.markPercentized(true);
		if (TPSAggregation.isValidReferenceContractId(referenceConid)) {
			Double price = referencePrice;
			if (!PricescanTools.isNonZeroValid(price)) {
				String scenario = getTpsManager().getScenarioForConid(referenceConid);
				price = getContractSource().getPrice(referenceConid, scenario != null ? scenario : getTpsManager().getPortfolioName());
			}
			if (PricescanTools.isNonZeroValid(price)) {
				PriceScan.scaleX(price, result);
				result.markPercentized(false);
			}
		}
		return result;
	}

	/**
	 * The aggregated scan of the node of the contract, or null when there is no such node. A scan
	 * that cannot be aggregated fails with an IllegalStateException telling why.
	 */
	private PriceScan nodeScan(ContractID conid, boolean futures) {
		PortfolioHierarchyTreeNode node = hierarchy().getNode(conid);
		if (node == null) {
			node = hierarchy().getPrimNode(conid);
		}
		if (node == null) {
			return null;
		}
		try {
			return futures ? getFutAggregatedPricescan(node) : getAggregatedPricescan(node);
		} catch (InvalidTPSException | MissingConversionRateException e) {
			throw new IllegalStateException(type + " scan of " + conid + ": " + e.getMessage(), e);
		}
	}

	/** Switches the multiplier setting; the scans aggregated under the other one are dropped. */
	private void useMultiplier(boolean includeMultiplier) {
		if (source.multiplierIncluded == includeMultiplier) {
			return;
		}
		source.multiplierIncluded = includeMultiplier;
		for (PortfolioHierarchyTreeNode node : hierarchy().getUltimateUnderNodes()) {
			markDirty(node);
		}
	}

	private void markDirty(PortfolioHierarchyTreeNode node) {
		setDirtyBranch(node.getConid());
		for (PortfolioHierarchyTreeNode child : node.getChildren()) {
			markDirty(child);
		}
	}

	/** The index of the factor 1.0, the middle of the grid when it has none. */
	private static int midIndexOf(double[] grid) {
		for (int i = 0; i < grid.length; i++) {
			if (grid[i] == 1.0) {
				return i;
			}
		}
		return grid.length / 2;
	}

	/**
	 * The contracts' scans as the aggregation reads them: with the multiplier left out, each scan is
	 * divided by its contract's multiplier, which the aggregation multiplies in again.
	 */
	private static final class MultiplierSource implements PriceScanSourceIf {

		private final PriceScanSourceIf scans;
		private final ContractSourceIf contractSource;
		private volatile boolean multiplierIncluded = true;

		MultiplierSource(PriceScanSourceIf scans, ContractSourceIf contractSource) {
			this.scans = scans;
			this.contractSource = contractSource;
		}

		@Override
		public TheoreticalPriceSetIf getTPS(ContractID conid) {
			return scans.getTPS(conid);
		}

		@Override
		public PriceScan getPriceScan(ContractID conid) {
			PriceScan scan = scans.getPriceScan(conid);
			if (scan == null || multiplierIncluded) {
				return scan;
			}
			ContractParameterIf param = contractSource.getContractParam(conid);
			double multiplier = param == null ? 1.0 : param.getMultiplier();
			if (!PricescanTools.isValidRaw(multiplier) || multiplier == 0 || multiplier == 1.0) {
				return scan;
			}
			PriceScan copy = new PriceScan(scan);
			PriceScan.scale(1.0 / multiplier, copy);
			return copy;
		}

		@Override
		public PriceScan getValueScan(ContractID conid) {
			return scans.getValueScan(conid);
		}
	}
}
