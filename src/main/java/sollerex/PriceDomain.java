package sollerex;

import com.ib.jolt.math.Doubles;
import com.ib.jolt.ref.contract.ContractID;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.DoubleStream;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf.PriceScanType;
import calvarel.ia.TheoreticalPriceSet;
import calvarel.ia.TheoreticalPriceSet.UnderDomainType;
import calvarel.ia.TheoreticalPriceSetIf;

/**
 * Tracks the x-range common to a number of contracts and builds
 *  price scan grids covering it.
 */
public class PriceDomain {

    /** Upper x bound of the domain */
    private double maxX = Double.MAX_VALUE;
    /** Lower x bound of the domain */
    private double minX = 1 - maxX;
    /** The {@link ContractID} that set the upper bound */
    private ContractID maxConid = ContractID.INVALID_CONID;
    /** The {@link ContractID} that set the lower bound */
    private ContractID minConid = ContractID.INVALID_CONID;
    /** Number of grid points produced in the domain */
    private int gridSize = 45;

    public ContractID getMaxConid() {
        return maxConid;
    }

    public ContractID getMinConid() {
        return minConid;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMinX() {
        return minX;
    }

    public int getGridSize() {
        return gridSize;
    }

    /**
     * Narrows the domain to the given range.
     * @param min Lower x value for the current contract
     * @param max Upper x value for the current contract
     * @param percentageNorm Number to turn input x values into percent values
     * @param gridPoints Number of grid points requested for the current contract
     * @param conid {@link ContractID} of the current contract
     *
     * @return false if the upper bound of the domain fell below its lower bound.
     */
    public boolean extendRange(double min,double max,double percentageNorm,int gridPoints,ContractID conid) {

        // The grid size only grows. Starting at 45, a request for 30 points keeps 45, while one
        // for 60 raises it to 60.
        gridSize = Math.max(gridSize,gridPoints);
        // Bounds are normalised before comparing, e.g. -50..50 with percentageNorm 100 becomes
        // -0.5..0.5.
        max = max / percentageNorm;
        min = min / percentageNorm;
        if (max < min) {
            // Swap them if given in reverse order.
            double _temp = max;
            max = min;
            min = _temp;
        }
        // The domain only shrinks to the intersection of all ranges; the conid fields record which
        // contract set each bound.
        if (maxX > max) {
            maxX = max;
            maxConid = conid;
        }
        if (minX < min) {
            minX = min;
            minConid = conid;
        }
        // A crossed range is reported, but the crossed bounds stay in place.
        if (maxX < minX) {
            return false;
        }
        return true;
    }

    /**
     * Asks {@code csi} for the price scan of the contract or, if there is
     *  no valid one, for the default range (if available) and narrows the
     *  domain with the resulting range.
     * @param conid
     * @param csi
     */
    public void updateRange(final ContractID conid,final ContractSourceIf csi) {

        // Invalid reference conids leave the domain unchanged.
        if (TPSAggregation.isValidReferenceContractId(conid) == false) {
            return;
        }

        // This fallback range applies when the scan has fewer than two points, when an end point
        // is NaN, or when there is neither a valid tps nor a default range.
        double maxX = 30;
        double minX = -30;
        TheoreticalPriceSetIf tpsi = csi.getPriceScanHandle(conid,null,false);

        boolean updatedRange =
            (tpsi != null)
            &&
            tpsi.isValid();

        if (updatedRange) {
            final PriceScan ps = (PriceScan) tpsi.getPriceScan(PriceScanType.PS_TYPE_PS);
            if (ps.size() > 1) {

                // This is true unless the scan is already in percentage-change terms. When true, x
                // values go through getPercentizedX against the underlying mid price; otherwise
                // they are used as is.
                final boolean perc = tpsi.undDomainType() != UnderDomainType.PercentageChange;
                final double currentUPrice = tpsi.getUnderlyingMidPrice();
                final int index = ps.size() - 1;
                // The last point gives the lower bound and the first point the upper bound; the
                // swap below handles scans in the other order.
                double pxLast = perc ? ps.getPercentizedX(index,currentUPrice,100) : ps.getX(index);
                minX = Double.isNaN(pxLast) == false ? pxLast : minX;
                final int firstIndex = 0;
                double pxFirst = perc ? ps.getPercentizedX(firstIndex,currentUPrice,100) : ps.getX(firstIndex);
                maxX = Double.isNaN(pxFirst) == false ? pxFirst : maxX;
                if (maxX < minX) {
                    // Swap them!
                    double _pxh = maxX;
                    maxX = minX; minX = _pxh;
                }
            }
        }
        else if (csi instanceof ContractSourceIf.ContractSourceWithDefaultRangeIf) {

            // Allow for independent range providing if there is no tps
            // provided for the contract!
            ContractSourceIf.ContractSourceWithDefaultRangeIf _containerWithDefaultR = (ContractSourceIf.ContractSourceWithDefaultRangeIf) csi;
            // The absolute value keeps the range symmetric around zero even for a negative
            // default, e.g. -20 gives -20..20.
            final double range = Math.abs(_containerWithDefaultR.getDefaultRange());
            maxX = range;
            minX = range * -1;
        }

        // This intersects like extendRange, but it does not record conids, grow the grid size or
        // report a crossed range.
        this.minX = minX > this.minX ? minX : this.minX;
        this.maxX = maxX < this.maxX ? maxX : this.maxX;
    }

    /**
     * @param gridSize
     * @param scanHandles
     * @param prices
     * @param type
     *
     * @return a {@link PriceScan} that covers the x-range of this domain, including
     *          the points of the {@code scanHandles} that lie within it.
     */
    public PriceScan buildPriceScan(Integer gridSize,Map<ContractID,PriceScan> scanHandles,Map<ContractID,Double> prices,PriceScanType type) {

        // A null gridSize falls back to the domain's own grid size.
        final int grid = gridSize != null ? gridSize : this.gridSize;
        // Scan points enter as percent change from each scan's mid x (see percentChange).
        return buildGrid(maxX,minX,grid,scanHandles.entrySet().stream().flatMapToDouble(e -> shiftedXStreamForEntry(prices, e)),type);
    }

    /**
     * @param gridSize
     * @param theoreticalPriceSets
     * @param prices
     * @param type
     *
     * @return a {@link PriceScan} that covers the x-range of this domain, including
     *          the points of the {@code theoreticalPriceSets} that lie within it.
     */
    public PriceScan buildPriceScan(Integer gridSize,List<TheoreticalPriceSet> theoreticalPriceSets,Map<ContractID,Double> prices,PriceScanType type) {

        final int grid = gridSize != null ? gridSize : this.gridSize;
        // Scan points enter as x divided by the contract price (see ratio).
        return buildGrid(maxX,minX,grid,theoreticalPriceSets.stream().flatMapToDouble(psh -> xStreamForSet(prices, psh)),type);
    }

    private static DoubleStream xStreamOf(TheoreticalPriceSet psh,Map<ContractID,Double> prices) {
        return scaledXStream(psh.getPriceScan(),prices.get(psh.getConid()));
    }

    private static DoubleStream scaledXStream(PriceScan psh,Double price) {

        if (psh == null) return DoubleStream.empty();

        final double _price = Doubles.notNull(price);
        // A price of 1 skips the division; otherwise x 110 with price 50 becomes 2.2.
        return _price == 1 ? psh.xStream() : psh.xStream().map(x -> ratio(_price, x));
    }

    private static DoubleStream shiftedXStream(PriceScan psh,Double price) {

        if (psh == null) return DoubleStream.empty();

        final double _price = Doubles.notNull(price);
        final double midX = psh.getMidX();
        // Scans with a mid x of zero contribute no points, which avoids a division by zero.
        // Example: midX 100, price 2, x 110 gives 10*100/200 = 5.
        return midX == 0 ? DoubleStream.empty() : psh.xStream().map(x -> percentChange(midX, _price, x));
    }

    private static PriceScan buildGrid(double maxX,double minX,int gridSize,DoubleStream allXs,PriceScanType type) {

        // 1. Identify min/max shadow prices enforcing them to be part of the grid
        //  (to be sure input scans will cover the same range)
        // 2. Fill the scan points up to the requested grid size.
        // 3. If there are more than grid size points, drop the ones lying too close to each other.
        final Set<Double> allPrices = new HashSet<>(gridSize);

        // Zero is added only when it lies strictly inside the range, so the scan can mark its
        // index.
        if (minX < 0) {
            if (maxX > 0) allPrices.add(0.);
        }
        allPrices.add(minX);
        allPrices.add(maxX);

        // Points outside the domain are dropped, and equal values collapse in the set.
        allXs.forEach(x -> addIfInRange(minX, maxX, allPrices, x));
        // Filling adds to the points already present, so the total can exceed gridSize and is
        // thinned below.
        if (allPrices.size() < gridSize) {
            // Fill in the grid evenly.
            final double inc = (maxX - minX) / (gridSize - 1);
            for (double px = minX; px < maxX; px += inc) {
                allPrices.add(px);
            }
        }
        final Double[] theGrid = allPrices.toArray(new Double[allPrices.size()]);
        // The largest value comes first, and the result keeps this descending order.
        Arrays.sort(theGrid,Collections.reverseOrder());
        int removed = 0;
        // This runs only when there are more points than requested. The first and last entries,
        // maxX and minX, are never dropped.
        if (theGrid.length > gridSize && gridSize > 1) {
            // Walk up from the smallest value and drop inner points closer than
            // the minimum distance to the last kept one.
            final double minDistance = (maxX - minX) / (gridSize * 1.5);
            double lastKept = theGrid[theGrid.length - 1];
            // The entry just below maxX is compared only with the point under it, so the top gap
            // can be narrower than minDistance. Zero can also be dropped here.
            for (int i = theGrid.length - 2; i > 0; i--) {
                final double x = theGrid[i];
                if (!Double.isNaN(lastKept) && !(x - lastKept < minDistance)) {
                    lastKept = x;
                } else {
                    theGrid[i] = null;
                    removed++;
                }
            }
        }
        final int correctedSize = theGrid.length - removed;
        final double[] result = new double[correctedSize];
        // This stays -1 when zero is not part of the grid.
        int zero = -1;
        // Kept values are copied back from the smallest up, so j is the final position and the
        // zero index refers to the result array.
        for (int i = theGrid.length - 1, j = result.length - 1; i > -1; i--) {
            if (theGrid[i] == null) continue;

            if (theGrid[i] == 0) {
                zero = j;
            }
            result[j--] = theGrid[i].doubleValue();
        }
        return new PriceScan(result,zero,type);
    }

    @Override
    public String toString() {
        return "Domain[min=" + minX + "(c=" + minConid + ");max=" + maxX + "(c=" + maxConid + ");grid=" + gridSize + "]";
    }

    // static accessories

    private static void addIfInRange(double min,double max,Set<Double> allPrices,double x) {

        if (x < min) return;
        if (x > max) return;
        allPrices.add(Double.valueOf(x));
    }

    private static double percentChange(double midX,double price,double x) {
        return (x - midX) * 100 / (midX * price);
    }

    private static double ratio(double price,double x) {
        return x / price;
    }

    // private methods

    private static DoubleStream xStreamForSet(Map<ContractID, Double> prices, TheoreticalPriceSet psh) {
        return xStreamOf(psh, prices);
    }

    private static DoubleStream shiftedXStreamForEntry(Map<ContractID, Double> prices, Entry<ContractID, PriceScan> e) {
        return shiftedXStream(e.getValue(), prices.get(e.getKey()));
    }
}
