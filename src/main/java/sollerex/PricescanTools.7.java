package sollerex;

import com.ib.jolt.math.Doubles;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.log.LogWriter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedSet;
import java.util.TreeSet;

import calvarel.ia.InterpolatedFunction;
import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf.PriceScanType;

@DontObfuscate
public class PricescanTools
{
	private static final double TOLERANCE = 1E-10;
	private static final int MAX_COUNT = 100_000;
	
// Start content for FOP portfolio price scans aggregation in percentage domain
	
	protected static PriceScan aggFopNodeListInPercentageDomain(List<PortfolioHierarchyTreeNode> nodes, Currency rootCurrency,
			PercentLookup lookup, PriceScanSourceIf pricescanSource) throws TPSAggregation.InvalidTPSException
	{
		List<PortfolioHierarchyTreeNode> leaves;
		// FOP nodes are grouped by their parent's conid, so each list holds the options on one
		// underlying future.
		Map<ContractID, List<PortfolioHierarchyTreeNode>> und2FopMap = new HashMap<>(nodes.size(), 1.0f);
		for (PortfolioHierarchyTreeNode node : nodes) {
			ContractID undConid = node.getParent().getConid();
			leaves = und2FopMap.get(undConid);
			if (leaves == null) {
				leaves = new ArrayList<>(node.getChildrenCount());
				und2FopMap.put(undConid, leaves);
			}
			leaves.add(node);
		}
		
		if (und2FopMap.size() == 1) {
			leaves = und2FopMap.values().iterator().next();
		} else {
			// Both sets are descending, so the grid runs from the highest price to the lowest.
			SortedSet<Double> positivePts = new TreeSet<>(Doubles.REVERSE_ORDER);
			SortedSet<Double> negativePts = new TreeSet<>(Doubles.REVERSE_ORDER);
			Map<ContractID, PriceScan> und2PlPsMap = new HashMap<>(und2FopMap.size(), 1.0f);
			for (Entry<ContractID, List<PortfolioHierarchyTreeNode>> entry : und2FopMap.entrySet()) {
				PriceScan undNodeAggPs = lookup.lookup(entry.getValue(), rootCurrency);
				und2PlPsMap.put(entry.getKey(), undNodeAggPs);
				PriceScan underlyingPs = pricescanSource.getValueScan(entry.getKey());
				// This underlying adds no grid points, but its P&L scan is already in und2PlPsMap,
				// so it is still summed into the result below.
				if (underlyingPs == null || underlyingPs.isEmpty()) {
					LogWriter.Warn(PricescanTools.class, "Missing/empty fut pscan, can't aggregate fop positions!", entry.getKey());
					continue;
				}
				// Scaling works on the clone, never on the scan returned by the source.
				underlyingPs = underlyingPs.clone();
				underlyingPs.scaleYMid();
				underlyingPs.scaleXMid();
				
				PriceScan invertedPs = underlyingPs.getInvertedScan();
				InterpolatedFunction interpolatedFunction = invertedPs.getInterpolatedFunction();
				// Each P&L x is mapped through the inverted future scan to an underlying price. A
				// price of exactly 1.0 is skipped because the grid adds 1.0 once.
				undNodeAggPs.forEach((undPriceChg, pnl) -> {
					double undPrice = interpolatedFunction.evaluate(undPriceChg);
					if (undPrice > 1.0) {
						positivePts.add(undPrice);
					} else if (undPrice < 1.0) {
						negativePts.add(undPrice);
					}
				});
				underlyingPs.forEach((undPriceChg, pnl) -> {
					if (undPriceChg > 1.0) {
						positivePts.add(undPriceChg);
					} else if (undPriceChg < 1.0) {
						negativePts.add(undPriceChg);
					}
				});
			}
			// One side is padded to the other's size, plus the 1.0 point. For example, 3 positive
			// and 1 negative points give 7.
			PriceScan rv = new PriceScan(Math.max(positivePts.size(), negativePts.size()) * 2 + 1, -1, PriceScanType.PS_TYPE_PS);
			Iterator<Double> iter = positivePts.iterator();
			while (iter.hasNext()) {
				rv.addPricePoint(iter.next(), 0.0);
			}
			int cnt;
			// pad between the smallest positive point and 1.0 so both sides have the same number of points
			if (positivePts.size() < negativePts.size()) {
				cnt = negativePts.size() - positivePts.size();
				double max = positivePts.isEmpty() ? 1.0 : positivePts.last();
				// With a smallest positive point of 1.2 and cnt 1, delta is 0.1, which adds 1.1.
				double delta = (max - 1.0) / (cnt + 1);
				while (cnt > 0) {
					max -= delta;
					rv.addPricePoint(max, 0.0);
					--cnt;
				}
			}
			rv.addPricePoint(1.0, 0.0);
			// pad between 1.0 and the largest negative point
			if (negativePts.size() < positivePts.size()) {
				cnt = positivePts.size() - negativePts.size();
				double min = negativePts.isEmpty() ? 1.0 : negativePts.first();
				// With a largest negative point of 0.8 and cnt 3, delta is 0.05, which adds 0.95,
				// 0.9 and 0.85.
				double delta = (1.0 - min) / (cnt + 1);
				double pt = 1.0;
				while (cnt > 0) {
					pt -= delta;
					rv.addPricePoint(pt, 0.0);
					--cnt;
				}
			}
			iter = negativePts.iterator();
			while (iter.hasNext()) {
				rv.addPricePoint(iter.next(), 0.0);
			}
			
			for (PriceScan plPs : und2PlPsMap.values()) {
				InterpolatedFunction interpolatedFunction = plPs.getInterpolatedFunction();
				cnt = rv.size();
				// Every grid point takes the sum of each underlying's interpolated P&L.
				for (int i = cnt - 1; i > -1; --i) {
					rv.setY(i, rv.getY(i) + interpolatedFunction.evaluate(rv.getX(i)));
				}
			}
			return rv;
		}
		
		PriceScan rv = lookup.lookup(leaves, rootCurrency);
		rv.scaleXMid();
		return rv;
	}
	
// End content for FOP portfolio price scans aggregation in percentage domain

	protected static BigDecimal getStrike(ContractSourceIf contractCache,
			PortfolioHierarchyTreeNode parent)
	{
		ContractParameterIf cp = contractCache.getContractParam(parent.getConid());
		return cp == null ? null : cp.getStrike();
	}

	protected static double[] getPredefinedPriceGrid(TPSManagerIf<?> tpsManager)
	{
	    double[] rv = null;
		try {
			rv = tpsManager.getDomainRangeSpec().getPriceGrid();
		} catch (Throwable t) { }
	    return rv;
	}
	
	protected static Double getRequestedRange(AggregatedPricescanRequestIf request)
	{
	    Double rangeToUseFromRequest = request.getExpectedDomainRangeChange();
	    // A null request value gives null. Otherwise the default is 0.30, and the sign of a given
	    // value is dropped.
	    Double rv = 0.30;
	    if (rangeToUseFromRequest != null)
	    {
	        // NaN and Double.MAX_VALUE keep the default range
	        if (!Double.isNaN(rangeToUseFromRequest) && Double.MAX_VALUE != rangeToUseFromRequest)
	        {
	            rv = Math.abs(rangeToUseFromRequest);
	        }
	    }
	    else
	    {
	        rv = null;
	    }
	    return rv;
	}
}
