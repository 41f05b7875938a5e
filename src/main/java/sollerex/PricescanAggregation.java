/*
 * Builds and caches aggregated price scans for nodes of a position hierarchy, keeping a spot map
 * and a futures map keyed by contract id plus a set of dirty ids. Callers invalidate contracts
 * with setDirtyBranch, which drops their cached scans, and the getters then call clearDirtyBranch,
 * which rebuilds a node only while its id is dirty, so cached results are reused until invalidated
 * again. A rebuild of a non-virtual node sums the scans of the node lists grouped by
 * PricescanNodeSet, each weighted by position size, multiplier and currency conversion rate, and
 * may rescale the x axis by the node's price. Virtual nodes are not rebuilt here: their dirty
 * children are refreshed first and the result is combined by the base class's buildPriceScan from
 * the cached maps.
 */
package sollerex;

import com.ib.jolt.math.Doubles;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.log.LogWriter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sollerex.PricescanTools.PriceScanSourceIf;
import sollerex.TPSAggregation.InvalidTPSException;
import sollerex.TPSAggregation.MissingConversionRateException;

import calvarel.ia.PriceScan;

/**
 * Create price scan aggregation for portfolio nodes.
 * Maintains spot and futures price scans for nodes in the portfolio hierarchy.
 */
@DontObfuscate
public class PricescanAggregation<T extends PositionIf> extends PriceScanBuilder<T> {
   /**
    * Sentinel equal to Double.MAX_VALUE; isValueValid rejects it because it requires a value
    * strictly below Double.MAX_VALUE.
    */
   protected static final double INVALID_VALUE = Double.MAX_VALUE;

   /// aggregated spot prices
   private final HashMap<ContractID, PriceScan> spotScans = new HashMap<>();

   /// aggregated futures prices
   private final HashMap<ContractID, PriceScan> futScans = new HashMap<>();

   /// dirty nodes
   private final Set<ContractID> dirtyIds = new HashSet<>();

   /**
    * Only gates the missing-currency warning in aggregateUnderNodePriceVariation; the other
    * warnings in this class are logged whatever its value.
    */
   private boolean debugEnabled = false;

   /**
    * Built with this instance and handed to aggFopNodeListInPercentageDomain whenever a node set
    * has underlying nodes.
    */
   private final PercentLookup pctLookup = new PriceScanAggregator(this);

   /**
    * Set debug logging
    */
   public void setDebug(boolean debug) {
      debugEnabled = debug;
   }

   protected boolean isDebug() {
      return debugEnabled;
   }

   /**
    * Constructor
    * @param tpsmi - TPS manager
    * @param hierarchy - position hierarchy
    * @param pssi - price scan source
    * @param csi - contract source
    * @param midIndex - passed to the base class
    */
   public PricescanAggregation(TPSManagerIf<T> tpsmi, PositionHierarchy<T> hierarchy,
         PriceScanSourceIf pssi, ContractSourceIf csi, Integer midIndex) {
      super(tpsmi, hierarchy, pssi, csi, midIndex);
   }

   /**
    * Mark branch as dirty, and the direct parent if it is a virtual non-root node.
    */
   public void setDirtyBranch(ContractID conid) {
      // The id is looked up first as a normal node and then as a primary node; if neither is found
      // the id is still marked dirty.
      PortfolioHierarchyTreeNode node = hierarchy().getNode(conid);
      if (node == null) {
         node = hierarchy().getPrimNode(conid);
      }
      // drop cached price scans for this contract
      spotScans.remove(conid);
      futScans.remove(conid);

      // Every outcome marks conid dirty; only a no-price node also recurses into each child first,
      // so its whole subtree is invalidated and its cached scans dropped.
      if (node == null) {
         dirtyIds.add(conid);
      } else if (node.isRoot()) {
         dirtyIds.add(conid);
      } else if (node.isNoPrice()) {
         for (PortfolioHierarchyTreeNode child : node.getChildren()) {
            setDirtyBranch(child.getConid());
         }
         dirtyIds.add(conid);
      } else {
         dirtyIds.add(conid);
      }

      // Invalidation climbs one level only, and only to a parent that is virtual and not the root,
      // because virtual scans are built from their children's cached scans.
      node = (node == null) ? null : node.getParent();
      if (node != null && !node.isRoot() && node.isVirtual()) {
         dirtyIds.add(node.getConid());
      }
   }

   /**
    * Get aggregated spot prices for any node
    * @throws MissingConversionRateException
    */
   protected PriceScan getAggregatedPricescan(PortfolioHierarchyTreeNode node) throws MissingConversionRateException, InvalidTPSException {
      final ContractID conid = node.getConid();
      PriceScan scan = null;
      // A virtual node's result is not read from spotScans; each call refreshes its dirty children
      // and rebuilds it through buildPriceScan.
      if (node.isVirtual()) {
         for (PortfolioHierarchyTreeNode child : node.getChildren()) {
            clearDirtyBranch(child);
         }
         scan = aggregatePrimaryNodePriceVariation(node);
      } else {
         clearDirtyBranch(node);
         scan = spotScans.get(conid);
         // A missing cached scan, for example one never built or skipped because all y values were
         // NaN, forces one rebuild; if that still stores nothing, null is returned. setDirtyBranch
         // here may also mark a virtual parent dirty.
         if (scan == null) {
            setDirtyBranch(conid);
            clearDirtyBranch(node);
            scan = spotScans.get(conid);
         }
      }
      return scan;
   }

   /**
    * Clear the dirty branch under the node; the flags are ignored
    * @throws InvalidTPSException
    */
   @Override
   protected void clearDirtyBranch(PortfolioHierarchyTreeNode root, boolean spot, boolean futures) throws InvalidTPSException {
      // The spot and futures flags can be ignored because one rebuild fills both maps at once.
      clearDirtyBranch(root);
   }

   /**
    * Prepare dirty price scans under specified root
    * @throws InvalidTPSException
    */
   protected void clearDirtyBranch(PortfolioHierarchyTreeNode root) throws InvalidTPSException {
      // The id is removed even when aggregation returned early on a missing currency or an
      // AggregationException, so such a node keeps no cached scans until it is marked dirty again.
      if (dirtyIds.contains(root.getConid())) {
         aggregateUnderNodePriceVariation(root);
         dirtyIds.remove(root.getConid());
      }
   }

   /**
    * Get aggregated futures price scan
    * @throws MissingConversionRateException
    * @throws InvalidTPSException
    */
   protected PriceScan getFutAggregatedPricescan(PortfolioHierarchyTreeNode node)
         throws MissingConversionRateException, InvalidTPSException {
      PriceScan scan = null;
      if (node.isVirtual()) {
         for (PortfolioHierarchyTreeNode child : node.getChildren()) {
            clearDirtyBranch(child);
         }
         scan = aggregatePrimaryFutScan(node);
      } else {
         clearDirtyBranch(node);
         // Unlike the spot getter, a missing futures scan is not retried and null is returned.
         scan = futScans.get(node.getConid());
      }
      return scan;
   }

   /**
    * Calculate aggregated price scan under specified root node
    * @throws InvalidTPSException
    */
   private void aggregateUnderNodePriceVariation(PortfolioHierarchyTreeNode root) throws InvalidTPSException {
      ContractID conid = root.getConid();
      ContractParameterIf contractParam = getContractSource().getContractParam(conid);
      Currency undCurrency = contractParam == null ? null : contractParam.getCurrency();
      // Without the contract's currency no conversion rates can be taken, so nothing is cached for
      // this node.
      if (undCurrency == null) {
         if (isDebug()) {
            LogWriter.Warn(this, "Missing undCurrency", conid);
         }
         return;
      }
      PricescanNodeSet set = null;

      try {
         set = new PricescanNodeSet(getContractSource(), getPriceSource(), hierarchy(), root, true);
      } catch (AggregationException ex) {
         LogWriter.Warn(this, ex.getLocalizedMessage());
         return;
      }

      PriceScan scan = null;
      // Option scans form the base curve on a strike-aware axis; underlying nodes are aggregated
      // in the percentage domain and added with PricescanTools.sum.
      scan = aggOptionNodeList(set.getOptionNodes(), undCurrency);
      if (set.hasUnderlyingNodes()) {
         PriceScan fopCurve = PricescanTools.aggFopNodeListInPercentageDomain(set.getUnderlyingNodes(), undCurrency,
               pctLookup, getPriceSource());
         scan = PricescanTools.sum(scan, fopCurve);
      }
      aggregateNodeList(set.getLeafNodes(), scan, undCurrency);

      // Valued nodes are summed into a separate scan, and it is this scan that is stored in
      // futScans.
      PriceScan manualScan = new PriceScan();
      if (set.hasValuedNodes()) {
         aggregateNodeList(set.getValuedNodes(), manualScan, undCurrency);
      }

      // The price used for scaling comes from the node's own source scan mid x; if that scan
      // exists but is empty the price stays NaN, if there is no scan it comes from the contract
      // source under the node's scenario or else the portfolio name, and a NaN or zero price skips
      // scaling.
      if (!root.isNoPrice()) {
         // scale the scans by the node's price unless the node's own scan is percentized
         PriceScan collatCurve = getPriceScanSource().getPriceScan(root.getConid());
         if (collatCurve == null || !collatCurve.isPercentized()) {
            double collatPrice = Double.NaN;
            if (collatCurve != null) {
               if (!collatCurve.isEmpty()) {
                  collatPrice = collatCurve.getMidX();
               }
            } else {
               String scenario = getTpsManager().getScenarioForConid(root.getConid());
               if (scenario == null) {
                  scenario = getTpsManager().getPortfolioName();
               }
               collatPrice = Doubles.notNull(getContractSource().getPrice(root.getConid(), scenario));
            }
            if (!Double.isNaN(collatPrice) && collatPrice != 0) {
               // convert the percentage x axis to prices
               PriceScan.scaleX(collatPrice, scan);
               PriceScan.scaleX(collatPrice, manualScan);
               scan.markPercentized(false);
               manualScan.markPercentized(false);
            }
         }
      }

      // an empty spot scan takes the x axis of the valued nodes' scan
      if (scan.size() == 0 && manualScan.size() > 0) {
         // Each valued row becomes a spot row with y 0, so the spot scan shares the x axis, mid
         // index and percentized flag of the valued scan.
         for (int n = 0; n < manualScan.size(); n++) {
            scan.addPricePoint(manualScan.getX(n), 0);
         }
         scan.setMidIndex(manualScan.getMidIndex());
         scan.markPercentized(manualScan.isPercentized());
      }

      // A scan whose y values are all NaN is not cached; an empty scan is still stored, since
      // isPriceScanAllNan returns false for it.
      if (!isPriceScanAllNan(scan)) {
         spotScans.put(conid, scan);
      }
      if (!isPriceScanAllNan(manualScan)) {
         futScans.put(conid, manualScan);
      }
   }

   /**
    * Aggregate option nodes list
    * @throws InvalidTPSException
    */
   PriceScan aggOptionNodeList(List<PortfolioHierarchyTreeNode> optList, Currency undCurrency) throws InvalidTPSException {
      // extract set of all relevant strikes
      PriceScan scan = PricescanTools.prepareUnderlyingPriceAxisWithStrikes(getContractSource(), getPriceSource(),
            hierarchy(), optList, PricescanTools.getPredefinedPriceGrid(getTpsManager()));

      // The prepared axis is returned unchanged when there are no options or when it is null or
      // empty.
      if (optList.isEmpty() || scan == null)
         return scan;

      int initSize = scan.size();
      if (initSize == 0) {
         return scan;
      }

      // aggregate option pricescans
      for (PortfolioHierarchyTreeNode leaf : optList) {
         final ContractID conid = leaf.getConid();
         final double conversionRate = getTpsManager().getConversionRate(conid, undCurrency);
         final PriceScan pscan = getPriceSource().getPriceScan(conid);
         final double scaleX = pscan.isPercentized() ? 1.0 : pscan.getScaleXFactor();

         // When an option scan has as many rows as the grid, its rows are taken as aligned and
         // read by index; otherwise it is evaluated at strike divided by its scale factor, e.g.
         // grid x 95 with factor 100 is evaluated at 0.95, and percentized scans use factor 1.
         boolean matchedGrid = initSize == pscan.size();
         for (int i = 0; i < scan.size(); i++) {
            final double strike = scan.getX(i);
            final double rate = (matchedGrid) ? pscan.getY(i) : pscan.eval0(strike / scaleX);
            // Each row gains rate × position size × multiplier × conversion rate; a rate of 2 with
            // size 10, multiplier 100 and rate 1 adds 2000.
            final double pos =  hierarchy().getAggregatedPositionSize(conid) * hierarchy().getMultiplier(conid);
            scan.setY(i, scan.getY(i) + rate * pos * conversionRate);
         }
      }
      return scan;
   }

   /**
    * Adds into initCurve in place and returns nothing, so callers see the result through the scan
    * they passed in.
    */
   private void aggregateNodeList(List<PortfolioHierarchyTreeNode> optList, PriceScan initCurve, Currency undCurrency) {
      if (optList.isEmpty())
         return;
      PriceScan scan = initCurve;

      // if initial scan is empty, take the x axis of the first node's scan
      if (scan.isEmpty()) {
         // An empty target takes its x axis from the first node's scan with y set to 0; if that
         // node has no scan, nothing is aggregated.
         PortfolioHierarchyTreeNode leaf = optList.get(0);
         ContractID conid = leaf.getConid();
         PriceScan pscan = getPriceSource().getPriceScan(conid);
         if (pscan == null)
            return;

         // copy x rows
         int nRows = pscan.size();
         for (int i = 0; i < nRows; i++)
            scan.addPricePoint(pscan.getX(i), 0);
         scan.setMidIndex(pscan.getMidIndex());
         scan.markPercentized(pscan.isPercentized());

         // if first item is not percentized rebase x around mid
         if (!scan.isPercentized()) {
            // A non-percentized axis is rebased around its mid and then flagged percentized,
            // unless the mid is zero or NaN.
            double mid = scan.getMidX();
            if (mid != 0 && !Double.isNaN(mid)) {
               scan.scaleXMid();
               scan.markPercentized(true);
            }
         }
      }

      // aggregate node pricescans
      for (PortfolioHierarchyTreeNode leaf : optList) {
         ContractID conid = leaf.getConid();
         double pmultip = hierarchy().getAggregatedPositionSize(conid) * hierarchy().getMultiplier(conid);
         // Zero-weight positions are skipped before rates and scans are fetched, and nodes without
         // a scan are skipped silently.
         if (pmultip != 0) {
            double conversionRate = getTpsManager().getConversionRate(conid, undCurrency);
            PriceScan pscan = getPriceSource().getPriceScan(conid);
            if (pscan != null)
               addXScaledPriceScan(scan, pscan, pmultip, conversionRate);
         }
      }
   }

   private static void addXScaledPriceScan(PriceScan scan, PriceScan pricescan, double multiplier,
         double conversionRate) {
      final int initSize = scan.size();
      // Equal row counts are treated as aligned rows and added by index without evaluation.
      if (initSize == pricescan.size()) {
         // rows match one-to-one
         for (int i = 0; i < initSize; i++) {
            double addPrice = pricescan.getY(i);
            scan.setY(i, scan.getY(i) + addPrice * multiplier * conversionRate);
         }
         return;
      }

      double baseScale = pricescan.getMidX();
      if (baseScale == 0) {
         LogWriter.Warn(PricescanAggregation.class, "Skip invalid pscan", pricescan);
         return;
      }

      // Dividing by 1/mid multiplies by the source mid, so target x 1.05 with a source mid of 40
      // evaluates the source at 42; a zero mid is skipped above with a warning.
      final double xScale = 1.0 / baseScale;
      for (int i = 0; i < initSize; i++) {
         double eval = PriceScan.eval(pricescan, scan.getX(i) / xScale);
         scan.setY(i, scan.getY(i) + eval * multiplier * conversionRate);
      }
   }
   private PriceScan aggregatePrimaryNodePriceVariation(PortfolioHierarchyTreeNode root)
         throws MissingConversionRateException, InvalidTPSException {
      return aggregatePrimaryNode(root, spotScans);
   }

   private PriceScan aggregatePrimaryFutScan(PortfolioHierarchyTreeNode root)
         throws MissingConversionRateException, InvalidTPSException {
      return aggregatePrimaryNode(root, futScans);
   }

   private PriceScan aggregatePrimaryNode(PortfolioHierarchyTreeNode root, HashMap<ContractID, PriceScan> marks) throws MissingConversionRateException, InvalidTPSException {
      // Spot and futures builds of a virtual node differ only in which cache map is passed to
      // buildPriceScan.
      return buildPriceScan(root, marks, false, false);
   }

   public PriceScanSourceIf getPriceSource() {
      return getPriceScanSource();
   }

   /**
    * Validity of value: finite and below Double.MAX_VALUE
    */
   protected static boolean isValueValid(double p) {
      // NaN, both infinities and Double.MAX_VALUE itself fail, while -Double.MAX_VALUE passes.
      return !(Double.isInfinite(p) || Double.isNaN(p)) //
            && Double.MAX_VALUE > p;
   }

   private boolean isPriceScanAllNan(PriceScan scan) {
      // An empty scan counts as not all-NaN, so callers still cache it.
      if (scan.isEmpty())
         return false;
      for (int i = 0; i < scan.size(); i++)
         if (!Double.isNaN(scan.getY(i)))
            return false;
      return true;
   }
}
