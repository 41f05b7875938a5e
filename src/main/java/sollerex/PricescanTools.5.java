package sollerex;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.log.LogWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.ToDoubleFunction;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf;
import calvarel.ia.TheoreticalPriceSet;

@DontObfuscate
public class PricescanTools {
    private static final double TOLERANCE = 1.0E-010;
    private static final int MAX_COUNT = 100000;

    private static <T extends PositionIf> double getPortfolioReferenceValue(TheoreticalPriceSet theoreticalPriceSet, PositionHierarchy<T> hierarchy, TPSManagerIf<T> tpsManager, RangeReference reference, Set<AggregationSetting> aggregationSettings) {
        try {
            // a non-null guard array sends every branch below down its alternate path
            boolean flagged = PortfolioHierarchyTreeNode.controlFlags() != null;
            try {
                switch (QuoteService.rangeReferenceCases[reference.ordinal()]) {
                    case 1:
                    case 2: {
                        double result = PricescanTools.getPortfolioValue(hierarchy, null, false, tpsManager, PricescanTools.getPositionValueFunc(tpsManager, reference), aggregationSettings);
                        if (flagged) return result;
                        if (!Double.isNaN(result)) return result;
                        // Only a NaN aggregate reaches this point; the scan is read by
                        // interpolation at 0.0 instead.
                        return PriceScan.interp(theoreticalPriceSet.getPriceScan(), 0.0);
                    }
                    case 3: {
                        double result = PricescanTools.getPortfolioCost(hierarchy, null, tpsManager, aggregationSettings);
                        // With the flag set, case 3 falls through case 4 into the final NaN, so
                        // the computed cost is discarded.
                        if (!flagged) return result;
                    }
                    case 4: {
                        if (!flagged) return 0.0;
                    }
                }
                return Double.NaN;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw identity(illegalArgumentException);
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * MODEL uses model values; every other reference uses positionValue.
     */
    private static <T extends PositionIf> ToDoubleFunction<T> getPositionValueFunc(TPSManagerIf<T> tpsManager, RangeReference reference) {
        try {
            try {
                return reference == RangeReference.MODEL ? pi -> tpsManager.positionModelValue(pi) : pi -> tpsManager.positionValue(pi);
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw identity(illegalArgumentException);
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sub-portfolio form of the reference value: it is limited to cid and scaled by 1/mult, and
     * the NaN fallback interpolates at subNavPrice. A mult of 0 makes a non-zero value infinite,
     * which is returned as is, while 0/0 gives NaN and takes the fallback.
     */
    private static <T extends PositionIf> double getSubPortfolioReferenceValue(TheoreticalPriceSet theoreticalPriceSet, PositionHierarchy<T> hierarchy, TPSManagerIf<T> tpsManager, RangeReference reference, ContractID cid, double subNavPrice, double mult, Set<AggregationSetting> aggregationSettings) {
        try {
            boolean flagged = PortfolioHierarchyTreeNode.controlFlags() != null;
            try {
                switch (QuoteService.rangeReferenceCases[reference.ordinal()]) {
                    case 1:
                    case 2: {
                        double result = PricescanTools.getPortfolioValue(hierarchy, cid, false, tpsManager, PricescanTools.getPositionValueFunc(tpsManager, reference), aggregationSettings) / mult;
                        if (flagged) return result;
                        if (!Double.isNaN(result)) return result;
                        return PriceScan.interp(theoreticalPriceSet.getPriceScan(), subNavPrice);
                    }
                    case 3: {
                        double result = PricescanTools.getPortfolioCost(hierarchy, cid, tpsManager, aggregationSettings) / mult;
                        if (!flagged) return result;
                    }
                    case 4: {
                        if (!flagged) return 0.0;
                    }
                }
                return Double.NaN;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw identity(illegalArgumentException);
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns true only when it adds a default scan, which happens when the set is empty and the
     * manager is dynamic.
     */
    protected static boolean checkDynamicScan(TheoreticalPriceSet theoreticalPriceSet, double referencePrice, TPSManagerIf<?> tpsManager) {
        try {
            boolean flagged = PortfolioHierarchyTreeNode.controlFlags() != null;
            try {
                boolean empty = theoreticalPriceSet.isEmpty();
                if (flagged) return empty;
                // only an empty set of a dynamic manager gets the default scan
                if (!empty || !tpsManager.isDynamic()) return false;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw identity(illegalArgumentException);
            }
            // Three points, 30% above and below the reference price, in descending order: a
            // reference of 100 gives {130, 100, 70}.
            theoreticalPriceSet.addScan(new PriceScan(new double[]{referencePrice * 1.3, referencePrice, referencePrice * 0.7}, 1, PriceScanIf.PriceScanType.PS_TYPE_PS));
            return true;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * A null underlying never counts as expired. With an options expiry, the underlying is expired
     * when it falls before that expiry. Without one, it is compared with the present.
     */
    public static boolean isExpired(Expiry options, Expiry underlying) {
        try {
            boolean flagged = PortfolioHierarchyTreeNode.controlFlags() != null;
            boolean hasTime;
            try {
                if (!flagged) {
                    if (underlying == null) return false;
                    if (options != null) return underlying.before(options);
                }
                hasTime = underlying.hasTime();
                if (flagged) return hasTime;
                // An expiry that carries a time is compared with the current instant; one without
                // is compared with today's Expiry.
                if (hasTime) return underlying.before(new GregorianCalendar());
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw identity(illegalArgumentException);
            }
            return underlying.before(new Expiry(new GregorianCalendar()));
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * False if either expiry is null; otherwise the two are compared by calendar day through
     * sameDay, not by instant.
     */
    protected static boolean isSameExpiry(Expiry expiry, ContractParameterIf cpi) {
        try {
            boolean flagged = PortfolioHierarchyTreeNode.controlFlags() != null;
            Expiry expiry2;
            try {
                expiry2 = expiry;
                if (!flagged) {
                    if (expiry2 == null) return false;
                    expiry2 = cpi.getExpiry();
                    if (expiry2 == null) return false;
                }
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw identity(illegalArgumentException);
            }
            return expiry2.sameDay(expiry);
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    protected static boolean isValid(Double value) {
        try {
            boolean flagged = PortfolioHierarchyTreeNode.controlFlags() != null;
            try {
                if (!flagged && value == null) return false;
                return PricescanTools.isValidRaw(value);
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw identity(illegalArgumentException);
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    protected static boolean isValidRaw(double value) {
        try {
            try {
                boolean bl = PricescanTools.isInvalid(value) ? false : true;
                return bl;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw identity(illegalArgumentException);
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * NaN, both infinities and Double.MAX_VALUE all count as invalid, so MAX_VALUE is never passed
     * through as an ordinary number.
     */
    protected static boolean isInvalid(double value) {
        try {
            try {
                if (!Double.isNaN(value) && value != Double.MAX_VALUE) {
                    if (Double.isInfinite(value)) return true;
                    return false;
                }
                return true;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw identity(illegalArgumentException);
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Folds every invalid form into NaN, so callers need only one test: MAX_VALUE becomes NaN and
     * 5.0 stays 5.0.
     */
    public static double validate(double value) {
        try {
            try {
                double d = PricescanTools.isValidRaw(value) ? value : Double.NaN;
                return d;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw identity(illegalArgumentException);
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * False for null, for any invalid value and for zero. -0.0 is rejected too, since -0.0 != 0.0
     * is false.
     */
    protected static boolean isNonZeroValid(Double value) {
        try {
            boolean flagged = PortfolioHierarchyTreeNode.controlFlags() != null;
            boolean bl;
            try {
                bl = PricescanTools.isValid(value);
                if (flagged) return bl;
                if (!bl) return false;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw identity(illegalArgumentException);
            }
            // Unboxing cannot throw here because isValid already rejected null.
            bl = (double)value != 0.0;
            return bl;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds one axis from the x values of every child's scan. The HashSet collapses duplicate
     * points, every y is 0.0, and the mid index marks the agreed mid. An empty child list gives an
     * empty scan. Children with a null or empty scan are skipped, so the result can still have no
     * points.
     */
    protected static PriceScan getMergedUnderlyingPriceAxis(PriceScanSourceIf source, List<PortfolioHierarchyTreeNode> childNodes) {
        try {
            boolean flagged = PortfolioHierarchyTreeNode.controlFlags() != null;
            try {
                if (childNodes.isEmpty()) {
                    return new PriceScan();
                }
                HashSet<Double> axisPoints = new HashSet<Double>();
                double lastMid = Double.NaN;
                for (PortfolioHierarchyTreeNode subNode : childNodes) {
                    ContractID conid = subNode.getConid();
                    PriceScan subscan = source.getPriceScan(conid);
                    if (!flagged) {
                        if (subscan == null) continue;
                    }
                    int size = subscan.size();
                    if (!flagged) {
                        if (size == 0) continue;
                        // Walks from the last index down to 0.
                        size = subscan.size() - 1;
                    }
                    int index = size;
                    while (index > -1) {
                        axisPoints.add(subscan.getX(index--));
                        if (flagged) break;
                    }
                    if (flagged) continue;
                    double mid = subscan.getMidX();
                    // mids that disagree are averaged and the average joins the axis
                    if (!Double.isNaN(lastMid)) {
                        // Mids closer than 1e-7 count as equal. Otherwise the two are averaged:
                        // mids 100.0 and 100.2 give 100.1, which joins the axis and becomes the
                        // value the next child is compared with. So a third mid meets a running
                        // average, not the mean of all mids.
                        if (Math.abs(lastMid - mid) > 1.0E-007) {
                            double average = (lastMid + mid) / 2.0;
                            LogWriter.Error(PricescanTools.class, "Invalid underlying price!", conid, lastMid, mid, "set", average);
                            axisPoints.add(average);
                            lastMid = average;
                        }
                    } else {
                        lastMid = mid;
                    }
                }
                ArrayList<Double> xValues = new ArrayList<Double>(axisPoints);
                // Descending order, the same order the default scan in checkDynamicScan uses (130,
                // 100, 70).
                Collections.sort(xValues, Comparator.reverseOrder());
                PriceScan updatedPriceScan = new PriceScan(xValues.size(), -1, PriceScanIf.PriceScanType.PS_TYPE_UNKNOWN);
                int index = 0;
                int n = xValues.size();
                while (index < n) {
                    double xValue = xValues.get(index);
                    if (flagged) return updatedPriceScan;
                    updatedPriceScan.addPricePoint(xValue, 0.0);
                    // Exact equality is enough here because an averaged mid was added to the set
                    // itself. If no point equals lastMid, the mid index stays as the constructor
                    // set it.
                    if (xValue == lastMid) {
                        updatedPriceScan.setMidIndex(index);
                    }
                    ++index;
                }
                return updatedPriceScan;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw identity(illegalArgumentException);
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
