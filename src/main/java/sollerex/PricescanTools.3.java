package sollerex;

import com.ib.jolt.math.Accumulator;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.log.LogWriter;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

import calvarel.ia.TheoreticalPriceSet;

/**
 * Helper methods for price scans.
 */
@DontObfuscate
public class PricescanTools
{
    private static final double TOLERANCE = 1e-10;

    private static final int MAX_COUNT = 100000;

    //! Returns the mark to market portfolio TPS
    /*! \return TheoreticalPriceSet containing the outright and vertical values, or null if there is none
     *  \param aggregation aggregation providing the portfolio hierarchy and TPS
     *  \param priceDirection range reference used as the graph intercept
     *  \param tpsManager the TPSManager providing the reference contract
     *  \param aggregationSettings settings passed to the aggregation
     *  \throws TPSAggregation.NotOverlappingException
     *  \throws TPSAggregation.MissingConversionRateException
     *  \throws TPSAggregation.InvalidTPSException
     */
    public static <T extends PositionIf> TheoreticalPriceSet getBondScaledMarkToMarketPortfolioTPS(
            TPSAggregation<T> aggregation,
            RangeReference priceDirection,
            TPSManagerIf<T> tpsManager,
            Set<AggregationSetting> aggregationSettings)
            throws TPSAggregation.NotOverlappingException, TPSAggregation.MissingConversionRateException, TPSAggregation.InvalidTPSException
    {
        PositionHierarchy<T> portfolioHierarchy = aggregation == null ? null : aggregation.hierarchy();
        // Add flags for aggregation, if not already set
        if (priceDirection != RangeReference.COST)
        {
            // This adds to the caller's set, so the set must be mutable and keeps MarkToMarketFuts
            // after the call. COST is the only direction that leaves it unset.
            aggregationSettings.add(AggregationSetting.MarkToMarketFuts);
        }

        // With no aggregation the result is null, and tpsManager is never consulted.
        TheoreticalPriceSet portfolioTPS = aggregation == null ? //
                null : aggregation.getPortfolioTPS(tpsManager.getReferenceContractID(), aggregationSettings);

        // Make a copy to avoid changing the aggregation TPS
        TheoreticalPriceSet tps = portfolioTPS == null ? null : new TheoreticalPriceSet(portfolioTPS);

        if (tps != null)
        {
            // ZERO keeps the aggregated values as they are, so no reference value is computed.
            if (priceDirection != RangeReference.ZERO)
            {
                // The reference value is read from the aggregation's TPS, not the copy. It is
                // applied before scaleX, so the shift is in unscaled units.
                double referenceValue = getPortfolioReferenceValue(portfolioTPS, portfolioHierarchy,
                        tpsManager, priceDirection, aggregationSettings);
                // subtract the val from the tps to set graph intercept to zero
                tps.markToMarket(referenceValue);
            }

            // scale the x axis by 100
            tps.scaleX(100.0);
        }

        return tps;
    }

    /** Returns the mark to market subportfolio TPS
     *  \param baseCurrencyOffset offset that is converted with the currency's rate and removed in dynamic scans
     *  \param priceDirection range reference used as the graph intercept
     *  \return TheoreticalPriceSet containing the outright and vertical values
     */
    @Deprecated
    public static <T extends PositionIf> TheoreticalPriceSet getMarkToMarketSubPortfolioTPS(
            TPSAggregation<T> aggregation,
            PositionHierarchy<T> portfolioHierarchy,
            ContractID priceIndex,
            double prevFuturesValue,
            Currency currency,
            double baseCurrencyOffset,
            RangeReference priceDirection,
            TPSManagerIf<T> tpsManager,
            boolean addPrimaryInstrument)
    {
        // The boolean is turned into a settings set by AggregationSetting.config.
        return getMarkToMarketSubPortfolioTPS(aggregation, portfolioHierarchy, priceIndex, prevFuturesValue, currency,
                baseCurrencyOffset, priceDirection, tpsManager,
                AggregationSetting.config(addPrimaryInstrument));

    }

    public static <T extends PositionIf> TheoreticalPriceSet getMarkToMarketSubPortfolioTPS(
            TPSAggregation<T> aggregation,
            PositionHierarchy<T> portfolioHierarchy,
            ContractID priceIndex,
            double prevFuturesValue,
            Currency currency,
            double baseCurrencyOffset,
            RangeReference priceDirection,
            TPSManagerIf<T> tpsManager,
            Set<AggregationSetting> aggregationSettings)
    {
        TheoreticalPriceSet subPortfolioTPS = null;
        // Add flags for aggregation, if not already set

        try
        {
            if (priceDirection != RangeReference.COST)
            {
                aggregationSettings.add(AggregationSetting.MarkToMarketFuts);
            }

            // A missing conversion rate is only logged here, which leaves the TPS null and makes
            // the method return null.
            subPortfolioTPS = aggregation.getSubPortfolioTPS(priceIndex, aggregationSettings);

        }
        catch (TPSAggregation.MissingConversionRateException e)
        {
            LogWriter.Warn(PricescanTools.class, "Missing conversion rate", priceIndex, currency, e.getLocalizedMessage());
        }

        // Make a copy to avoid changing the aggregation TPS
        TheoreticalPriceSet tps = subPortfolioTPS == null ? null : new TheoreticalPriceSet(subPortfolioTPS);

        if (tps != null)
        {
            double conversionRate = tpsManager.getConversionRate(currency);
            // This runs on the copy before any markToMarket call, so it sees the values as
            // aggregated.
            boolean dynamicScan = checkDynamicScan(tps, prevFuturesValue, tpsManager);

            // Get the subportfolio ref value using the currency's conversion rate
            double referenceValue = getSubPortfolioReferenceValue(
                    subPortfolioTPS, portfolioHierarchy, tpsManager, priceDirection, priceIndex, prevFuturesValue, conversionRate, aggregationSettings);

            // subtract the val from the tps to set graph intercept to zero
            tps.markToMarket(referenceValue);

            // If the subportfolio scan is dynamic, also remove the converted offset
            if (tpsManager.isDynamic())
            {
                // The offset is in base currency and is divided by the rate. For example, 50 at
                // rate 2 gives 25.
                double offset = baseCurrencyOffset / conversionRate;

                // a dynamic scan with a zero offset yields no TPS
                if (dynamicScan && offset == 0)
                {
                    // Null comes back only for a dynamic manager, a dynamic scan and a zero
                    // converted offset.
                    return null;
                }

                // markToMarket receives the negated offset, the opposite sign of the reference
                // value above.
                tps.markToMarket(-offset);
            }
        }

        return tps;
    }

    // Get the portfolio value for the given portfolio.
    private static <T extends PositionIf> double getPortfolioValue(PositionHierarchy<T> hierarchy, ContractID refID,
            TPSManagerIf<T> manager, Predicate<T> condition,
            ToDoubleFunction<T> posfunction,  // function to run on each position
            Set<AggregationSetting> aggregationSettings)
    {
        // NaN marks a missing or empty hierarchy. A hierarchy whose positions are all filtered out
        // returns 0.0 instead.
        if (hierarchy == null || hierarchy.isEmpty()) return Double.NaN;
        Accumulator.Double result = Accumulator.doubles(0.0);

        Consumer<T> action = position ->
        {
            if (position == null || position.isEmptyPosition()) return;
            if (!condition.test(position)) return;

            // convert the position value with the conversion rate of the position's currency
            result.add(posfunction.applyAsDouble(position) * manager.getConversionRate(position.getCurrency()));

        };

        // A null refID sums every position. Otherwise ReadPrimaryNode chooses between primary-node
        // and subportfolio positions.
        if (refID == null)
            hierarchy.visitPositions(action);
        else if (aggregationSettings.contains(AggregationSetting.ReadPrimaryNode))
            hierarchy.visitPrimaryNodePositions(refID, action);
        else
            hierarchy.visitSubportfolioPositions(refID, action);

        return result.get();
    }

}
