package sollerex;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.log.LogWriter;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import sollerex.TPSAggregation.InvalidTPSException;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf;
import calvarel.ia.PriceScanIf.PriceScanType;
import calvarel.ia.TheoreticalPriceSet.UnderDomainType;
import calvarel.ia.TheoreticalPriceSetIf;

/** Utility */
@DontObfuscate
public class PricescanTools
{
	private static final double TOLERANCE = 1e-10;
	private static final int MAX_COUNT = 100000;

	/**
	 * This is the "classic" type of Underlying Price Axis - when the TPS is expressed in spot prices,
	 * there is a price scan and an aggregation runs to add the strikes of all relevant options to the
	 * underlying price scan.
	 */
	protected static PriceScan prepareUnderlyingPriceAxisWithStrikes(
				ContractSourceIf contractSource, PriceScanSourceIf scanSource,
				PositionHierarchy<?> portfolio, List<PortfolioHierarchyTreeNode> hierarchyNodes, double[] pricePoints) throws InvalidTPSException {
		if (hierarchyNodes.isEmpty()) {
			return new PriceScan();
		}
		
		if (pricePoints != null) {
			// If provided, use the specified price axis points
			PriceScan pscan = new PriceScan(pricePoints, -1, PriceScanType.PS_TYPE_UNKNOWN); // no strikes 
			// Find the mid point by iterating until we find 1.0
			for (int ii = 0; ii < pricePoints.length; ii++) {
				// The match is exact. If no point is exactly 1.0, the mid index stays at -1.
				if (pricePoints[ii] == 1.0) {
					pscan.setMidIndex(ii);
					break;
				}
			}
			return pscan;
		}

		// BigDecimal equality includes scale, so 100 and 100.00 are both kept here. They collapse
		// once converted into the double set.
		Set<BigDecimal> allStrikes = new HashSet<>();
		PriceScanIf pscan = null;
		UnderDomainType udt = null;

		int maxCount = 0;

		// Set 'under domain' (same for all) from largest pscan; add strikes if price-based
		for (PortfolioHierarchyTreeNode node : hierarchyNodes) {
			ContractID cid = node.getConid();
			double posSize = portfolio.getAggregatedPositionSize(cid);
			// Zero positions give no domain type, strike or scan.
			if (posSize != 0) {
				TheoreticalPriceSetIf tps = scanSource.getTPS(cid);
				UnderDomainType oUdt = tps.undDomainType();
				if (udt == null) {
					udt = oUdt;
				} else {
					if ( !Objects.equals(udt, oUdt)) {
						throw new InvalidTPSException("Mixed under domain types! (" + cid + "|" + oUdt + "/" + udt + ")");
					}
				}
				if (udt != UnderDomainType.PercentageChange) {
					BigDecimal  strike = getStrike(contractSource, node);
					if (strike != null) {
						allStrikes.add(strike);
					}
				}
				PriceScanIf tmp = tps.getPriceScan(PriceScanType.PS_TYPE_PS);
				int pscanCount = tmp.size();
				// Strictly greater, so on equal sizes the earliest node's scan wins.
				if (pscanCount > maxCount) {
					maxCount = pscanCount;
					pscan = tmp;
				}
			}
		}

		if (maxCount == 0) {
			return new PriceScan();	// Return empty PS (size 0)
		}
		if (pscan == null) {
			LogWriter.Error(PricescanAggregation.class, "Missing Pscan");
			return null;
		}
		double maxX = pscan.getMaxX();
		double minX = pscan.getMinX();
		double midX = pscan.getMidX();
		int midIdx = pscan.getMidIndex();

		if (Double.isNaN(midX)) {
		    LogWriter.Error(PricescanTools.class, "Invalid Mid point!", midX, pscan);
		}

		// Add all existing x values to a sorted set; duplicates above the mid point shift the mid index
		Set<Double> xVals = new TreeSet<>(Comparator.reverseOrder());	// descending
		for (int ii = 0; ii < maxCount; ii++) {
			double xVal = pscan.getX(ii);
			// The set is descending, so the index counts points above the mid. Each duplicate
			// above the mid is dropped and leaves one fewer entry ahead of it, so the mid index
			// moves down by one.
			if (!xVals.add(xVal) && xVal > midX) {
				midIdx--;
			}
		}

		// Add the strikes within the scan range, skipping the mid point
		for (BigDecimal strikeBD : allStrikes) {
			double strike = strikeBD.doubleValue();
			// A strike equal to the mid is skipped so the mid point is not counted twice.
			if (strike < minX || strike > maxX || strike == midX)
				continue;
			boolean added = xVals.add(strike);
			// Each new strike above the mid lands ahead of it. With scan 120, 110, 100, 90 and mid
			// index 1, adding a strike of 115 moves the mid index to 2.
			if (added && strike > midX) {
				midIdx++;
			}
		}

		maxCount = xVals.size();

		PriceScan newPS = new PriceScan(maxCount, midIdx, pscan.getType());

		for (double x : xVals) {
		    newPS.addPricePoint(x, 0.0);        // Y values initially flat
		}
		newPS.scaleXMid();
		newPS.markPercentized(true);
		return newPS;
	}
}
