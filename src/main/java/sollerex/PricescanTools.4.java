package sollerex;
import com.ib.jolt.math.Doubles;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.log.LogWriter;
import java.util.Set;

import calvarel.ia.TheoreticalPriceSet;

/**
 * The Price Scan tools.
 */
@DontObfuscate
public class PricescanTools
{
    private static final double TOLERANCE = 0.0000000001;
    private static final int MAX_COUNT = 100000;

    public static <T extends PositionIf> TheoreticalPriceSet getMarkToMarketPortfolioTPS(TPSAggregation<T> agg, PositionHierarchy<T> posHierarchyIn, double priceStepMin, double priceStepMax, RangeReference rangeRef, boolean includeCompounds, TPSManagerIf<T> tpsMgr, ContractSourceIf conSource, Set<AggregationSetting> r4limit)
            throws TPSAggregation.NotOverlappingException, TPSAggregation.MissingConversionRateException, TPSAggregation.InvalidTPSException
    {
        // the TPS as delivered by the aggregation, before any copying or adjusting
        TheoreticalPriceSet undTPS = null;
        TheoreticalPriceSet tps = null;
        PortfolioHierarchyTreeNode[] childrenNodes = null;
        if (posHierarchyIn != null) {
            Set<PortfolioHierarchyTreeNode> children = posHierarchyIn.getUltimateUnderNodes();
            if (children.size() == 1) {
                childrenNodes = children.toArray(new PortfolioHierarchyTreeNode[1]);
                PortfolioHierarchyTreeNode hierarchy = childrenNodes[0];
                if (hierarchy != null && hierarchy.isVirtual()) {
                    childrenNodes = childrenNodes[0].getChildren().toArray(new PortfolioHierarchyTreeNode[1]);
                }
            }
        }

        boolean flatPricing = false;
        // With a single no-price node, descend to its children and take the underlying price from
        // the TPS mid price instead of the market.
        if (childrenNodes != null && childrenNodes.length == 1 && childrenNodes[0].isNoPrice()) {
            childrenNodes = childrenNodes[0].getChildren().toArray(new PortfolioHierarchyTreeNode[1]);
            flatPricing = true;
        }
        boolean dynamicScan = false;
        if (rangeRef != RangeReference.COST) {
            // This adds to the caller's set, so the change is visible after the call returns.
            r4limit.add(AggregationSetting.MarkToMarketFuts);
        }
        if (includeCompounds) {
            if (childrenNodes != null && childrenNodes.length == 1) {
                final ContractID undID = childrenNodes[0].getConid();
                final ContractParameterIf undContractParam = conSource.getContractParam(undID);
                final Currency undCurrency = undContractParam != null ? undContractParam.getCurrency() : null;
                final double fxRate = tpsMgr.getConversionRate(undCurrency);
                undTPS = agg.getSubPortfolioTPS(undID,  r4limit);
                if (undTPS != null) {
                    // Work on a copy so that undTPS keeps the aggregation's unadjusted values for
                    // the reference-value lookup below.
                    tps = new TheoreticalPriceSet(undTPS);
                    double undPrice;
                    if (flatPricing) {
                        undPrice = tps.getUnderlyingMidPrice();
                    }
                    else {
                        undPrice = agg.getUnderlyingMarketPrice(undID);
                        // no market price from the aggregation: fall back to the contract source
                        if (undPrice == Double.MAX_VALUE) {
                            undPrice = Doubles.notNull(conSource.getPrice(undID, null));
                        }
                    }
                    // Run this before percentize, while undPrice is still the absolute price.
                    dynamicScan = checkDynamicScan(tps, undPrice, tpsMgr);
                    tps.percentize(undPrice);
                    tps.scale(fxRate);
                    final ContractID beta = tpsMgr.getReferenceContractID();
                    if (beta != null && !ContractID.INVALID_CONID.equals(beta)) {
                        // Capture the x-range before the beta scaling so the result can be trimmed
                        // back to it. With an absolute-price domain it is converted to percent;
                        // for example, 45..55 with a mid price of 50 becomes 90..110.
                        double adjMin = tps.getMinX();
                        double adjMax = tps.getMaxX();
                        if (tps.undDomainType() == TheoreticalPriceSet.UnderDomainType.AbsolutePrice) {
                            final double undCurrentPrice = tps.getUnderlyingMidPrice();
                            adjMin = adjMin / undCurrentPrice * 100.0;
                            adjMax = adjMax / undCurrentPrice * 100.0;
                        }

                        final ContractParameterIf undParam = conSource.getContractParam(undID);
                        final double undBeta = TPSAggregation.getBetaForContractsUnderlying(beta, undParam);
                        if (undBeta != 0.0) {
                            if (undBeta != 1) {
                                // A beta of 1 would leave x unchanged, so scaling happens only for
                                // other nonzero betas. A negative beta reverses the x order, so
                                // the order is corrected before trimming.
                                tps.scaleX(1.0 / undBeta);
                                if (undBeta < 0.0) {
                                    tps.correctUnderlyingOrder();
                                }
                                tps.trim(adjMin, adjMax);
                            }
                        }
                        else {
                            LogWriter.Warn(PricescanTools.class, "Zero beta!", undParam.getLabel(), undParam.getConid(), "ref:", beta);
                            // A zero beta cannot be inverted, so the result is replaced with an
                            // invalid TPS for the contract.
                            tps = TheoreticalPriceSet.INVALID_TPS(undParam.getConid());
                        }
                    }
                }
            }
        }
        // Reached when compounds are excluded, there is no single child, or no sub-portfolio TPS
        // was found; the whole portfolio TPS is then used unscaled.
        if (tps == null) {
            undTPS = agg.getPortfolioTPS(tpsMgr.getReferenceContractID(), r4limit);
            tps = undTPS;
            dynamicScan = checkDynamicScan(tps, 1.0, tpsMgr);
        }
        if (dynamicScan && priceStepMin == 0.0) {
            return null;
        }
        // ok, scan is done. Now determine "mark to" price
        double factor = getPortfolioReferenceValue(undTPS, posHierarchyIn, tpsMgr, rangeRef, r4limit);
        // The result is the reference value minus the minimum step, and for ZERO also minus the
        // maximum step unless that step is NaN.
        factor = factor - priceStepMin;
        if (rangeRef == RangeReference.ZERO) {
            if (!Double.isNaN(priceStepMax)) {
                factor -= priceStepMax;
            }
        }
        tps.markToMarket(factor);
        return tps;
    }

}
