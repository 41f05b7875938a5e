/*
 * Builds one price scan for a portfolio hierarchy node by combining its children's scans, priced
 * in the node's currency. buildPriceScan first walks the children to fetch each price-variance
 * relation and narrow the allowed range of relative underlying shifts. It then either reuses the X
 * values of the widest percentized child scan or builds a grid of shifts, and adds each child's
 * interpolated value, times its conversion rate, at every grid point. Subclasses supply
 * clearDirtyBranch, which runs on each child before that child's scan is read. The static helpers
 * evaluate a single scan at a shifted price under a chosen merge method.
 */
package sollerex;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.log.LogWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import sollerex.PricescanTools.PriceScanSourceIf;
import sollerex.TPSAggregation.InvalidTPSException;
import sollerex.TPSAggregation.MissingConversionRateException;
import sollerex.TPSAggregation.PriceScanMerge;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf;
import calvarel.ia.PriceScanIf.PriceScanType;
import calvarel.ia.PriceVarianceRelation;

public abstract class PriceScanBuilder<T extends PositionIf> {
  /**
   * Starting bound for the relative shift range on both sides; it also acts as a marker meaning no
   * narrower upper bound has been found yet.
   */
  private static final double DEFAULT_SHIFT_LIMIT = 5000;

  private final ContractSourceIf contractSource;
  private final PriceScanSourceIf priceScanSource;
  private final TPSManagerIf<T> tpsManager;
  private final PositionHierarchy<T> positionHierarchy;
  /**
   * Holds the total point count 2g+1 derived from the constructor argument, or null to keep the
   * size chosen by buildPriceScan.
   */
  private final Integer gridSize;

  public PriceScanBuilder(TPSManagerIf<T> tpsManager, PositionHierarchy<T> positionHierarchy,
      PriceScanSourceIf priceScanSource, ContractSourceIf contractSource, Integer gridSize) {

    this.tpsManager = tpsManager;
    this.positionHierarchy = positionHierarchy;
    this.contractSource = contractSource;
    this.priceScanSource = priceScanSource;
    // For example, a grid size of 10 becomes 21: 10 points on each side plus the centre.
    this.gridSize = (gridSize != null) ? 2 * gridSize + 1 : null;
  }

  ContractSourceIf getContractSource() {
    return contractSource;
  }

  PriceScanSourceIf getPriceScanSource() {
    return priceScanSource;
  }

  TPSManagerIf<T> getTpsManager() {
    return tpsManager;
  }

  Integer getGridSize() {
    return gridSize;
  }

  public PositionHierarchy<T> hierarchy() {
    return positionHierarchy;
  }

  /**
   * Called on every child of the node in the first loop of buildPriceScan, before that child's
   * scan is looked up.
   */
  abstract void clearDirtyBranch(PortfolioHierarchyTreeNode node, boolean clearDirtyBranches, boolean removeInvalid) throws InvalidTPSException;

  protected PriceScan buildPriceScan(PortfolioHierarchyTreeNode node, HashMap<ContractID, PriceScan> nodeMap,
      boolean clearDirtyBranches, boolean removeInvalid) throws MissingConversionRateException, InvalidTPSException {

    if (nodeMap.isEmpty())
      return null;

    ContractParameterIf cpi = getContractSource().getContractParam(node.getConid());
    Currency curr = (cpi != null) ? cpi.getCurrency() : null;
    if (curr == null)
      return null;

    double maxPercentShift = DEFAULT_SHIFT_LIMIT;
    double minPercentShift = -maxPercentShift;

    double[] tpsvalues = extractTpsValues(node);
    // Uses the node's own TPS range only when max X, spot and min X are all numbers; for example
    // max X 110 and spot 100 give an upper shift of 0.10.
    if ((tpsvalues != null) && !Double.isNaN(tpsvalues[0]) && !Double.isNaN(tpsvalues[1]) &&
        !Double.isNaN(tpsvalues[2])) {
      double spot = tpsvalues[1];

      maxPercentShift = (tpsvalues[0] / spot - 1);
      minPercentShift = (tpsvalues[2] / spot - 1);
    }

    int maxSize = 45;  // make sure we generate a good size

    Map<ContractID, PriceVarianceRelation> volRelMap = Maps.newHashMap(node.getChildrenCount());

    PriceScan psmax = null; // percentized underlying scan shared by the children, if any
    boolean mixed = false;

    boolean allEmpty = true;
    for (PortfolioHierarchyTreeNode p : node.getChildren()) {
      clearDirtyBranch(p, clearDirtyBranches, removeInvalid);

      PriceScan ps1 = nodeMap.get(p.getConid());

      if (PriceScanIf.isEmpty(ps1))
        continue;
      allEmpty = false;

      PriceVarianceRelation pvr = PscanEnvironment.getPriceVarianceRelation(getContractSource(), tpsManager, p.getConid());
      volRelMap.put(p.getConid(), pvr);

      double vRatio = pvr.ratio();
      double vShift = p.isNoPrice() ? 0 : pvr.shift();

      // A child with no shift and a ratio of 1 moves one for one with the underlying, so its
      // percentized X values can be reused directly.
      if ((vShift == 0) && (vRatio == 1) && ps1.isPercentized()) {
        // Keeps the child scan whose X range reaches further on either side; once a non-identity
        // child has been seen, no scan is reused.
        if (!mixed && ((psmax == null) || (psmax.getMinX() > ps1.getMinX()) || (psmax.getMaxX() < ps1.getMaxX()))) {
          psmax = new PriceScan(ps1.getX(), ps1.getMidIndex(), ps1.getType());
          psmax.markPercentized(true);
        }
        continue;
      }

      // Any child needing a ratio or shift forces a built grid, so a reused scan found earlier is
      // dropped.
      if (psmax != null) {
        LogWriter.Debug(this, "Mixed pscan types!", node.getConid(), p.getConid());
        psmax = null;
      }
      mixed = true;
      maxSize = Math.max(maxSize, ps1.size());

      var ulScan = ps1;

      double scaledTpsShift = vShift;
      double tpsMid = ulScan.getMidX() - scaledTpsShift;
      // Converts the child's X range into underlying relative shifts; for example min 90, max 110,
      // mid 100, shift 0 and ratio 2 give -0.05 and 0.05.
      double psi1_max = ((ps1.getMaxX() - scaledTpsShift) / tpsMid - 1) / vRatio;
      double psi1_min = ((ps1.getMinX() - scaledTpsShift) / tpsMid - 1) / vRatio;

      // A negative ratio reverses the range, so the bounds are swapped to keep max above min.
      if (psi1_max < psi1_min) {
        double t = psi1_max;
        psi1_max = psi1_min;
        psi1_min = t;
      }

      // With a negative ratio the upper bound is narrowed only while it still holds the default
      // limit.
      if ((maxPercentShift > psi1_max) && ((vRatio > 0) || (maxPercentShift == DEFAULT_SHIFT_LIMIT))) {
        maxPercentShift = psi1_max;
      }

      psi1_min = Math.max(-1, psi1_min); // in the extreme case we can get the underlying = 0
      // The lower bound only moves up, so the range ends up as the tightest over all non-identity
      // children.
      minPercentShift = (minPercentShift < psi1_min) ? psi1_min : minPercentShift;
    }
    
    if (allEmpty) return null;

    // without a percentized underlying scan, build a grid from the collected shifts
    PriceScan merged;
    if (psmax == null) {
      merged = buildMergedScan(maxPercentShift, minPercentShift, maxSize, volRelMap);
    } else {
      merged = psmax;
      if (merged.isPercentized()) {
        // Moves X into relative-shift form so the reused scan matches the grid from
        // buildMergedScan; the +1 before returning moves it back.
        merged.addToX(-1);
      }
    }

    // add each child's scan, mapped onto the merged grid
    for (PortfolioHierarchyTreeNode p : node.getChildren()) {
      PriceScan childScan = nodeMap.get(p.getConid());
      // A missing child scan makes the whole result null, whereas an empty one is only skipped.
      if (childScan == null)
        return null;

      ContractID symbolKey = p.getConid();
      if (childScan.isEmpty())
        continue;

      double midSpot = childScan.getMidX();

      if (!p.isNoPrice() && !childScan.isPercentized()) {
        // Clones before rescaling so the scan stored in nodeMap is left as it was; midSpot was
        // read before the change.
        childScan = childScan.clone();
        childScan.scaleXMid();
      }

      double r = getTpsManager().getConversionRate(symbolKey, curr);
      if (Double.isNaN(r)) {
        throw new MissingConversionRateException(symbolKey + " to " + curr);
      }

      var pvr = volRelMap.get(symbolKey);
      double vRatio = pvr.ratio();
      double vShift = p.isNoPrice() ? 0 : pvr.shift();

      // value at zero underlying, computed once and reused
      double ASMval = Double.NaN;
      for (int i = 0; i < merged.size(); ++i) {
        double t = merged.getX(i);

        double px1 = merged.getY(i);

        // Child scan X for underlying shift t; for example ratio 2 and t 0.1 give 1.2.
        double ASM_to_CSM = (1 + vRatio * t);

        if ((vShift != 0) && (vRatio != 0)) {
          // With a shift, for example mid 100, shift 20 and t 0.1, this gives (80 * 1.1 + 20) /
          // 100 = 1.08.
          ASM_to_CSM = ((midSpot - vShift) / vRatio * (1 + t) * vRatio + vShift) / midSpot;
        }

        // With a negative ratio the child's point can fall to zero or below, for example ratio -2
        // at t 0.5; there the child's value at zero, converted, is used instead.
        if ((vRatio < 0) && (ASM_to_CSM <= 0)) {
          if (Double.isNaN(ASMval)) {
            ASMval = PriceScan.interp(childScan, 0) * r;
          }

          merged.setY(i, px1 + ASMval);
          continue;
        }

        double px = PriceScan.interp(childScan, ASM_to_CSM);

        merged.setY(i, px1 + r * px);
      }
    }
    merged.addToX(1);

    return merged;
  }

  /**
   * Returns the max X, the underlying mid price and the min X of the node's TPS, or null if there is no non-empty TPS.
   */
  private double[] extractTpsValues(PortfolioHierarchyTreeNode node) {
    // Reads the TPS from the price scan source rather than from nodeMap.
    var tps = getPriceScanSource().getTPS(node.getConid());
    double[] tpsvalues = null;
    if (tps != null) {
      boolean empTPS = tps.isEmpty();

      if (!empTPS) {
        tpsvalues = new double[3];
        tpsvalues[0] = tps.getMaxX();
        tpsvalues[1] = tps.getUnderlyingMidPrice();
        tpsvalues[2] = tps.getMinX();
      }
    }
    return tpsvalues;
  }

  private PriceScan buildMergedScan(double maxPercentShift, double minPercentShift, int maxSize,
      Map<ContractID, PriceVarianceRelation> volRelMap) {

    var preDefGrid = PricescanTools.getPredefinedPriceGrid(tpsManager);

    // A predefined grid takes priority over one built from the collected shift range.
    double[] grid = preDefGrid;
    if (grid == null) {
      grid = buildPriceGrid(maxPercentShift, minPercentShift, maxSize, volRelMap);
    } else {
      // when we have a predefined curve we need to convert it to percentized
      grid = new double[preDefGrid.length];
      for (int ii = preDefGrid.length - 1; ii > -1; --ii) {
        grid[ii] = preDefGrid[ii] - 1; // scale to percent
      }
    }

    // Mid index -1 is passed to the scan constructor as is.
    return new PriceScan(grid, -1, PriceScanType.PS_TYPE_UNKNOWN);
  }

  private double[] buildPriceGrid(double maxPercentShift, double minPercentShift, int maxSize, Map<ContractID, PriceVarianceRelation> volRelMap) {
    // Sorted in descending order with duplicates dropped, so grid points that coincide are stored
    // once.
    SortedSet<Double> set0 = new TreeSet<>(Collections.reverseOrder());

    // now i will look for critical points
    volRelMap.values().stream().forEach(r -> addCriticalPoint(maxPercentShift, set0, r));

    maxSize = adjustCount(maxSize);
    int halfHandSide0_size = maxSize / 2;

    // Step size for the positive side; for example max 0.1 with 22 points gives steps of 0.1 / 22,
    // and a non-positive max gives a step of 0.
    double insertionPluralityMax = (maxPercentShift > 0) ? maxPercentShift / halfHandSide0_size : 0;

    double start0 = (maxPercentShift > 0) ? maxPercentShift : 0;
    for (int i0 = 0; i0 < halfHandSide0_size; ++i0) {
      // Adds points from the upper bound down to one step above zero.
      set0.add(start0);

      start0 = start0 - insertionPluralityMax;
    }
    // The count is recomputed so that critical points and merged duplicates also set the number of
    // negative points.
    halfHandSide0_size = set0.size();
    ArrayList<Double> extrs_sorted = new ArrayList<>(2 * halfHandSide0_size + 1);
    for (Double d : set0) {
      extrs_sorted.add(d);
    }
    extrs_sorted.add(0d);

    // negative side
    double insertionPluralityMin = (minPercentShift < 0) ? Math.abs(minPercentShift) / halfHandSide0_size : 0;
    {
      double start = 0 - insertionPluralityMin;
      for (int i12 = 0; i12 < halfHandSide0_size; ++i12) {
        extrs_sorted.add(start);
        start = start - insertionPluralityMin;
      }
    }

    // copy into a primitive array
    double[] prices = new double[extrs_sorted.size()];
    for (int jj = 0, l_ = extrs_sorted.size(); jj < l_; ++jj) {
      prices[jj] = extrs_sorted.get(jj);
    }
    return prices;
  }

  protected int adjustCount(int count) {
    // A configured grid size of g yields 2g+1 here, so the positive side in buildPriceGrid gets g
    // points.
    return this.gridSize != null ? this.gridSize : count;
  }

  /**
   * Evaluates the scan at the last price shifted by the given percentage
   */
  static double computePrice(PriceScan pscan, double percent, double lastPrice, double priceShift,
      PriceScanMerge mergeType) {
    // For example percent 2, shift 5 and last price 50 evaluate the scan at 50 + 0.1 * 50 = 55.
    return evaluateScan(pscan, false, lastPrice + (percent * priceShift / 100) * lastPrice, mergeType);
  }

  /**
   * Evaluate pscan using the selected merge method
   */
  static double evaluateScan(PriceScan pscan, boolean percent, double price, PriceScanMerge mergeType) {
    switch (mergeType) {
      case USE_CRITICAL_POINT:
        if (percent) {
          price = toRelativeChange(price);
          return pscan.eval0(price);
        }
        // Without the percent flag, the price is taken as a percent change from the scan mid,
        // converted to a relative change and turned back into a price.
        double mid = pscan.getMidX();
        if (mid == 0)
          return Double.NaN;
        price = toRelativeChange(100 * (price / mid - 1));
        // For example price 110 with mid 100 gives 10%, then -9.09%, then an evaluation price of
        // 90.91, which is mid squared over price.
        price = ((price + 100) / 100) * mid;
        return pscan.eval0(price);
      case USE_REF_PRICE:
        return pscan.getMidY();
      default:
        return pscan.eval0(price);
    }
  }

  /**
   * Converts percent change to relative change
   */
  static double toRelativeChange(double scanpercent) {
    // For example 10 gives -9.09; an input of -100 divides by zero and gives an infinite double.
    return -100 * scanpercent / (100 + scanpercent);
  }

  private static void addCriticalPoint(double underlyingPercentChange, SortedSet<Double> extrs, PriceVarianceRelation vr) {
    if (vr == null)
      return;

    double ratio = vr.ratio();
    // Only negative ratios add a point, because only then can 1 + ratio * t reach zero.
    if (ratio < 0) {
      // change at which 1 + ratio * t reaches zero
      if (underlyingPercentChange * ratio < 0) {
        extrs.add(-1.0 / ratio);
      }
    }
  }
}
