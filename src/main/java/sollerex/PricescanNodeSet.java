/*
 * Splits the nodes under one sub-portfolio of a position hierarchy into option, underlying, valued
 * and leaf lists. The constructor rejects any non-flat position whose TPS is missing or empty. The
 * lists then set the order in which a reference pricescan is searched for. That search drives the
 * scaled X grid returned by getXCanonical. Callers read the lists through unmodifiable views or a
 * combined copy.
 */
package sollerex;

import com.ib.jolt.ref.contract.Contract.AssetType;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import calvarel.ia.PriceScan;
import calvarel.ia.TheoreticalPriceSetIf;

/** Tree nodes of various types that are used in pricescan
 * aggregation arithmetic. Provides methods to locate suitable
 * reference pricescans.
 */
public class PricescanNodeSet<T extends PositionIf> {
    private final List<PortfolioHierarchyTreeNode> optionNodes;
    private final List<PortfolioHierarchyTreeNode> underlyingNodes;
    private final List<PortfolioHierarchyTreeNode> valuedNodes;
    private final List<PortfolioHierarchyTreeNode> leafNodes;
    private final PricescanTools.PriceScanSourceIf priceScanSource;
    private final ContractSourceIf contractSource;
    private final ContractID conid;

    public PricescanNodeSet(ContractSourceIf contractSource,
            PricescanTools.PriceScanSourceIf priceScanSource, PositionHierarchy<T> portfolioHierarchy,
            PortfolioHierarchyTreeNode subPortfolioNode, boolean checkPositionAndUnderlying)
            throws AggregationException {
        this.priceScanSource = priceScanSource;
        this.contractSource = contractSource;
        conid = subPortfolioNode.getConid();
        optionNodes = new LinkedList<>();
        underlyingNodes = new LinkedList<>();
        leafNodes = new LinkedList<>();
        // With the check disabled, valuedNodes is an immutable empty list, and nodes that would
        // have been valued go to leafNodes instead.
        if (checkPositionAndUnderlying) {
            valuedNodes = new LinkedList<>();
        } else {
            valuedNodes = Collections.emptyList();
        }
        VarPortfolioIf portfolio = portfolioHierarchy.portfolio();
        for (PortfolioHierarchyTreeNode node : portfolioHierarchy.getSubPortfolioNodes(subPortfolioNode)) {
            ContractID nodeConid = node.getConid();
            // Nodes without any non-empty position are skipped entirely: they land in no list and
            // their TPS is not checked.
            PositionIf position = portfolio.findAnyNonEmptyPosition(nodeConid);
            if (position == null) {
                continue;
            }
            AssetType assetType = position.getAssetType();
            // Option-like positions hanging directly under the sub-portfolio, or under a root,
            // virtual or unpriced parent, count as options. Those under any other priced parent
            // are kept as underlying nodes, whose parent pricescan is searched first.
            if (assetType.isLikeOption()) {
                PortfolioHierarchyTreeNode parent = node.getParent();
                // options whose parent is the sub-portfolio itself or has no price of its own
                if (conid.equals(parent.getConid()) || parent.isNoPrice() || parent.isRoot()
                        || parent.isVirtual()) {
                    optionNodes.add(node);
                } else {
                    underlyingNodes.add(node);
                }
            } else if (checkPositionAndUnderlying && !assetType.hasValue()) {
                valuedNodes.add(node);
            } else {
                leafNodes.add(node);
            }
            // The node is classified before this check, but a failure aborts construction, so no
            // partly filled set escapes.
            TheoreticalPriceSetIf tps = priceScanSource.getTPS(node.getConid());
            // a missing or empty TPS is only acceptable for a flat position
            if ((tps == null || tps.isEmpty())
                    && portfolioHierarchy.getAggregatedPositionSize(nodeConid) != 0.0) {
                throw new AggregationException(nodeConid);
            }
        }
    }

    /**
     * Scaled X values of the reference pricescan, in descending order
     * when option or underlying nodes are present.
     */
    @Deprecated
    public double[] getXCanonical() {
        // Without a reference pricescan this logs an error and returns an empty array rather than
        // null.
        PriceScan scan = findPriceScan();
        if (scan != null) {
            double scaleXFactor = scan.getScaleXFactor();
            double[] strikesArray;
            if (optionNodes.isEmpty() && underlyingNodes.isEmpty()) {
                // With only leaf and valued nodes, the scan's own X values are used in their given
                // order, each multiplied by the scale factor; for example, x = 50 with factor 2
                // becomes 100.
                strikesArray = scan.getX();
                for (int i = strikesArray.length - 1; i > -1; i--) {
                    strikesArray[i] *= scaleXFactor;
                }
            } else {
                double minX = scan.getMinX();
                double maxX = scan.getMaxX();
                // The set drops X values that coincide after scaling, so each grid point appears
                // once.
                Set<Double> scanStrikesSet = new HashSet<>();
                scan.forEach((x, y) -> addScaledValue(scanStrikesSet, scaleXFactor, x, y));
                // Only logs warnings; it does not change the grid.
                optionNodes.forEach(node -> warnIfStrikeOutOfRange(minX, maxX, scaleXFactor, node));
                double[] scanStrikesArray = new double[scanStrikesSet.size()];
                Double[] scanStrikesSortedArray = scanStrikesSet.toArray(new Double[scanStrikesSet.size()]);
                // Sorted in descending order, so the largest scaled X ends up at index 0.
                Arrays.sort(scanStrikesSortedArray, Collections.reverseOrder());
                strikesArray = new double[scanStrikesSortedArray.length];
                for (int i = scanStrikesSortedArray.length - 1; i > -1; i--) {
                    strikesArray[i] = scanStrikesSortedArray[i];
                }
            }
            // Only the leaf-only branch can produce null here, when the scan has no X array.
            if (strikesArray == null) {
                return new double[0];
            }
            return strikesArray;
        }
        LogWriter.Error(this, "Missing pscans!", conid);
        return new double[0];
    }

    /**
     * The first non-null scan wins, searched in this order: the sub-portfolio contract, then leaf,
     * valued and option nodes, and finally underlying nodes.
     */
    private PriceScan findPriceScan() {
        PriceScan pscan = priceScanSource.getPriceScan(conid);
        if (pscan != null) {
            return pscan;
        }
        for (PortfolioHierarchyTreeNode node : leafNodes) {
            pscan = priceScanSource.getPriceScan(node.getConid());
            if (pscan != null) {
                return pscan;
            }
        }
        for (PortfolioHierarchyTreeNode node : valuedNodes) {
            pscan = priceScanSource.getPriceScan(node.getConid());
            if (pscan != null) {
                return pscan;
            }
        }
        for (PortfolioHierarchyTreeNode node : optionNodes) {
            pscan = priceScanSource.getPriceScan(node.getConid());
            if (pscan != null) {
                return pscan;
            }
        }
        // prefer the parent's pricescan, fall back to the node's own
        for (PortfolioHierarchyTreeNode node : underlyingNodes) {
            pscan = priceScanSource.getPriceScan(node.getParent().getConid());
            if (pscan != null) {
                return pscan;
            }
            pscan = priceScanSource.getPriceScan(node.getConid());
            if (pscan != null) {
                return pscan;
            }
        }
        return null;
    }

    public boolean hasUnderlyingNodes() {
        return !underlyingNodes.isEmpty();
    }

    public boolean hasValuedNodes() {
        return !valuedNodes.isEmpty();
    }

    /**
     * The option child nodes
     */
    public List<PortfolioHierarchyTreeNode> getOptionNodes() {
        // Read-only view backed by the internal list, filled once in the constructor.
        return Collections.unmodifiableList(optionNodes);
    }

    /**
     * The underlying-ex child nodes
     */
    public List<PortfolioHierarchyTreeNode> getUnderlyingNodes() {
        return Collections.unmodifiableList(underlyingNodes);
    }

    public List<PortfolioHierarchyTreeNode> getValuedNodes() {
        return Collections.unmodifiableList(valuedNodes);
    }

    public List<PortfolioHierarchyTreeNode> getLeafNodes() {
        return Collections.unmodifiableList(leafNodes);
    }

    /**
     * Returns a new mutable list with the leaf nodes first, followed by the valued nodes; changing
     * it does not affect this set.
     */
    public List<PortfolioHierarchyTreeNode> getCombinedNodes() {
        if (valuedNodes != null) {
            List<PortfolioHierarchyTreeNode> combinedNodes = new ArrayList<>(leafNodes);
            combinedNodes.addAll(valuedNodes);
            return combinedNodes;
        }
        return Collections.unmodifiableList(leafNodes);
    }

    /**
     * A null strike is skipped. Only strikes strictly between minX and maxX are tested, with a
     * warning when the scaled strike exceeds 2.0. For example, strike 150 with factor 0.02 scales
     * to 3.0, giving diff = -1.0 and a warning that logs the strike, -1.0 and 3.0.
     */
    private void warnIfStrikeOutOfRange(double minX, double maxX, double factor, PortfolioHierarchyTreeNode node) {
        BigDecimal strikeBD = PricescanTools.getStrike(contractSource, node);
        if (strikeBD == null) {
            return;
        }
        double strike = strikeBD.doubleValue();
        if (minX < strike && strike < maxX) {
            double diff = 2.0 - strike * factor;
            if (diff < 0.0) {
                LogWriter.Warn(this, "Strike out of range", strikeBD, diff, 2.0 - diff);
            }
        }
    }

    /**
     * The y value is ignored; the signature only fits the scan's forEach callback, so that just
     * the scaled x is collected.
     */
    private static void addScaledValue(Set<Double> values, double factor, double x, double y) {
        values.add(x * factor);
    }
}
