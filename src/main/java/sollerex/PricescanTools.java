package sollerex;

import com.ib.jolt.math.Doubles;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.InterestRateSource;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.DontObfuscate;
import java.util.GregorianCalendar;
import java.util.Map;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf.PriceScanType;
import calvarel.ia.TheoreticalPriceSet;
import calvarel.ia.TheoreticalPriceSet.BasePriceType;
import calvarel.ia.TheoreticalPriceSet.UnderDomainType;

import zentalix.PscanTransporterITF.DomainRangeSpec;
import calvarel.ia.InterpolatedFunction;
import calvarel.ia.PriceScanIf;
import calvarel.ia.TheoreticalPriceSetIf;
import com.ib.jolt.math.Accumulator;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.log.LogWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import sollerex.TPSAggregation.InvalidTPSException;
import zentalix.PscanTransporterITF;

/**
 * This class provides convenience in creating price scans for given set of underlyings.
 */
@DontObfuscate
public class PricescanTools {
    /** Where aggregation takes the price scans of contracts from. */
    public interface PriceScanSourceIf {
        /** The price scans of the contract, or null when there are none. */
        TheoreticalPriceSetIf getTPS(ContractID conid);

        /** The price scan of the contract, or null when there is none. */
        PriceScan getPriceScan(ContractID conid);

        /** The scan of the contract's value over the underlying price, or null. */
        PriceScan getValueScan(ContractID conid);
    }

    /**
     * What the price range of a portfolio scan is measured against: the portfolio's market value,
     * its model value, its cost, or zero (absolute P&amp;L).
     */
    public enum RangeReference {
        /** Current market value of the positions. */
        MARKET,
        /** Model (theoretical) value of the positions. */
        MODEL,
        /** Cost basis of the positions. */
        COST,
        /** Zero: the scan shows absolute values rather than changes. */
        ZERO
    }

    private static final int MAX_COUNT = 100000;
    private static final double TOLERANCE = 1e-10;
    
    /**
     * Returns the futures delta multiplier exp(r*t) for the futures expiry. Without a curve expiry the rate
     * from now till the futures expiry is used, otherwise the forward rate between the curve expiry and the
     * futures expiry. Returns NaN for an expired futures or when no rate is available, and 1 on any error.
     */
    public static double getFuturesDelta(InterestRateSource rate, Expiry fwdCurveExpiry,
                                         Expiry futExpiry) {
      try {
        // Stays 1 when there is no futures expiry.
        double mult = 1.d;
        if( futExpiry != null) {
          GregorianCalendar start = new GregorianCalendar();
          if(fwdCurveExpiry==null) {
            if(futExpiry.before(start)) return Double.NaN;
            double t = Expiry.getYearsTillExpiryWithIntegerDays(start, futExpiry.cal());
            double r = rate.getRate(t);
            // Double.MAX_VALUE from the rate source means no rate is available, so NaN is returned
            // instead of exp(MAX_VALUE*t). For example, r=0.05 and t=0.5 give exp(0.025), about
            // 1.0253.
            return (r==Double.MAX_VALUE)?Double.NaN: Math.exp(r*t);
          }
          if(futExpiry.before(fwdCurveExpiry)) return Double.NaN;
          double t = Expiry.getYearsTillExpiryWithIntegerDays(fwdCurveExpiry.cal(), futExpiry.cal());
          // The forward rate covers only the span from the curve expiry to the futures expiry,
          // matching t above.
          double r = rate.getForwardRate(Expiry.getYearsTillExpiryWithIntegerDays(start, fwdCurveExpiry),
                                         Expiry.getYearsTillExpiryWithIntegerDays(start, futExpiry));
          mult = (r==Double.MAX_VALUE)?Double.NaN: Math.exp(r*t);
        }
        return mult;
      } catch(Exception ex) {
        // Any failure, such as a null rate source, gives 1, which leaves deltas unscaled.
        return 1.d;
      }
    }//getFuturesDelta

    /**
     * Builds the scans for an underlying priced on itself. The price scan maps each price to
     * itself, and each greek is constant.
     */
    public static TheoreticalPriceSet createUndPriceScan(ContractID conid, double price, Map<PriceScanType, Double> greekMap, DomainRangeSpec spec) {
      TheoreticalPriceSet scanSet = new TheoreticalPriceSet(UnderDomainType.AbsolutePrice, BasePriceType.Dynamic);
      double[] prices = createUnderlyingPriceScenarios(Double.NaN, price, spec);
      // The mid index marks where the given price falls in the scenario grid.
      int midIndex = getMidXIndex(price, prices);
      PriceScan midPriceScan = new PriceScan(prices.length, midIndex, PriceScanType.PS_TYPE_PS);
      Map<PriceScanType, PriceScan>  greeks = createGreeksMap(prices.length, midIndex);
      for(double pen: prices ) midPriceScan.addPricePoint(pen, pen);
      for(Map.Entry<PriceScanType, PriceScan> en:greeks.entrySet()) {
        PriceScanType type = en.getKey();
        PriceScan ps = en.getValue();
        double value = (greekMap.get(type)!=null)?greekMap.get(type).doubleValue():Double.NaN;
        for(double pen: prices ) ps.addPricePoint(pen, value);
      }
      scanSet.conid(conid);
      // The underlying is the contract itself.
      scanSet.underlyingConid(conid);
      scanSet.addScan(midPriceScan);
      addScan(scanSet, greeks);
      return scanSet;
    }
    
    /**
     * Creates a new price scan set from the mid price scan of the given set, resampled on the spec's price grid
     * or widened to the spec's expected range, with its x axis shifted so that the mid point lies at the given
     * underlying price. Greek scans are filled with the given greek values, NaN where none is given.
     * An invalid source set gives an empty set with the source's contract ids.
     */
    public static TheoreticalPriceSet createdUndPriceShiftedLinearPscan(TheoreticalPriceSet src, double shiftedUnderliyng, Map<PriceScanType, Double> greekMap, DomainRangeSpec spec) {
        TheoreticalPriceSet result = new TheoreticalPriceSet(UnderDomainType.AbsolutePrice, BasePriceType.Dynamic);
        result.conid(src.getConid());
        result.underlyingConid(src.getUnderlyingConid());
        
        // An invalid source leaves the result with ids only and no scans.
        if(src.  isValid()){
            PriceScan midPriceScan = src.getPriceScan();
          if(spec.getPriceGrid()!=null) {
            PriceScan ps = new PriceScan(midPriceScan.getType()); 
            double helperPrice = midPriceScan.getMidX();
            for(double pen: spec.getPriceGrid() ) {
              // For example, a grid value of 0.9 with a mid of 100 samples at 90.
              pen *= helperPrice; //grid values are relative to the mid price
              ps.addPricePoint(pen, PriceScan.eval(midPriceScan, pen));
            }
            midPriceScan = ps;
          } else if(spec.getExpectedRangeChange()!=null) {
            double expectedPriceMove = Doubles.notNull(spec.getExpectedRangeChange());
            int size = midPriceScan.size();
            double minPsX = midPriceScan.getX(0);
            double maxPsX = midPriceScan.getX(size-1);
            
            boolean addPoints = false;
            double midVal = midPriceScan.getMidX();
            double firstX;
            double lastX;
            if(maxPsX > minPsX) {
              firstX = midVal*(1.d-expectedPriceMove);
              lastX = midVal*(1.d+expectedPriceMove);
              // The scan is widened only when the expected range reaches past either end of the
              // current scan.
              addPoints = lastX>maxPsX || firstX<minPsX;
            } else {
              //descending or single-point scan
              firstX = midVal*(1.d+expectedPriceMove);
              lastX = midVal*(1.d-expectedPriceMove);
              addPoints = firstX>1.d;
            }
            if(addPoints) {
              // One point is prepended ahead of the existing points, so the size grows by two and
              // the mid index by one.
              PriceScan ps = new PriceScan(midPriceScan.size()+2, midPriceScan.getMidIndex()+1, PriceScanType.PS_TYPE_PS); 
              ps.addPricePoint(firstX, PriceScan.eval(midPriceScan, firstX));
              midPriceScan.forEach((x, y) -> ps.add(x, y));
              ps.addPricePoint(lastX, PriceScan.eval(midPriceScan, lastX));
              midPriceScan = ps;
            }
          }//expected move
          
          int count = midPriceScan.size();
          PriceScan pNew = new PriceScan(count, midPriceScan.getMidIndex(), PriceScanType.PS_TYPE_PS);
          Map<PriceScanType, PriceScan>  greeks = createGreeksMap(count, midPriceScan.getMidIndex());
          // This scales every x so the mid point lands on the shifted price. For example, a mid of
          // 100 shifted to 105 gives multi 1.05, so x=90 becomes 94.5. A zero mid cannot be
          // scaled, so the axis is kept.
          double multi = (midPriceScan.getMidX()==0)?1.d:shiftedUnderliyng/midPriceScan.getMidX();
          for(int i=0; i<midPriceScan.size(); i++){
            double newX = multi*midPriceScan.getX(i);
            // The source curve is read at the new x, so its values move with the axis rather than
            // being copied.
            pNew.addPricePoint(newX, PriceScan.eval(midPriceScan, newX));
            for(Map.Entry<PriceScanType, PriceScan> en:greeks.entrySet()) {
                PriceScanType type = en.getKey();
                PriceScan ps = en.getValue();
                // A greek is constant across the whole scan. A greek missing from the map gives
                // NaN.
                double value = (greekMap.get(type)!=null)?greekMap.get(type).doubleValue():Double.NaN;
                  ps.addPricePoint(newX, value);
            }//mid PS may not contain greek scans
          }//for
          result.addScan(pNew);
          addScan(result, greeks);
        }
        return result;
    }//createdUndPriceShiftedLinearPscan


  /**
   * creates the theoretical price set of an option at its last trading date, with the option's payoff
   * and its greeks for a set of underlying price scenarios
   *
   * @param strike the option's strike
   * @param isCall true for a call, false for a put
   * @param optionConid the conid of the option
   * @param underlyingConid the conid of the underlying
   * @param underlyingPrice the underlying price
   * @param domainRangeSpec the price scan specification
   */
  public static TheoreticalPriceSet createLastTradingDateOptionTPS(
      double strike
    , boolean isCall
    , ContractID optionConid
    , ContractID underlyingConid
    , Double underlyingPrice
    , PscanTransporterITF.DomainRangeSpec domainRangeSpec
  )
  {
    double[] underlierGrid = createUnderlyingPriceScenarios(strike, Doubles.notNull(underlyingPrice), domainRangeSpec);

    TheoreticalPriceSet tps = new TheoreticalPriceSet(
        TheoreticalPriceSet.UnderDomainType.AbsolutePrice
      , TheoreticalPriceSet.BasePriceType.Dynamic
    );

    int midPrice = getMidXIndex(Doubles.notNull(underlyingPrice), underlierGrid);

    PriceScan pricePricescan = new PriceScan(underlierGrid.length, midPrice, PriceScanIf.PriceScanType.PS_TYPE_PS);
    Map<PriceScanIf.PriceScanType, PriceScan> greeksMap = createGreeksMap(underlierGrid.length, midPrice);
    for (double price : underlierGrid)
    {
      addPricePoint(pricePricescan, greeksMap, price, strike, isCall);
    }

    tps.addScan(pricePricescan);
    addScan(tps, greeksMap);

    tps.conid(optionConid);
    tps.underlyingConid(underlyingConid);

    return tps;
  }


  // index of the given price in the grid; the middle index if it is there or if the price is not found
  private static int getMidXIndex(double price, double[] priceGrid)
  {
    int result = priceGrid.length / 2;
    // The comparison is exact because the scenario grids hold the price itself, or the price times
    // a multiplier.
    if (priceGrid[result] != price)
    {
      for (int j = 0; j < priceGrid.length; j++)
      {
        if (priceGrid[j] == price)
        {
          result = j;
          break;
        }
      }
    }
    return result;
  }

  private static double[] createUnderlyingPriceScenarios(double strike, double underlyingPrice,
      PscanTransporterITF.DomainRangeSpec domainRangeSpec)
  {
    if (domainRangeSpec.getPriceGrid() != null)
    {
      double priceGrid[] = domainRangeSpec.getPriceGrid();

      double grid[] = new double[priceGrid.length];
      // A given grid holds multipliers of the underlying price, and no strike points are added to
      // it.
      for (int i = priceGrid.length - 1; i > -1; i--)
      {
        grid[i] = priceGrid[i] * underlyingPrice;
      }

      return grid;
    }

    // Without an expected range change the scenarios span plus or minus 30% of the underlying
    // price.
    double expRangeChange = (domainRangeSpec.getExpectedRangeChange() == null)
        ? 0.3
        : Doubles.notNull(domainRangeSpec.getExpectedRangeChange());

    double upper = underlyingPrice * (1.0 + expRangeChange);
    double lower = underlyingPrice * (1.0 - expRangeChange);

    // The lower bound is clamped at zero only for a positive underlying price; a range of 1.5
    // around 100 would give -50, kept as 0.
    if (underlyingPrice > 0 && lower < 0)
    {
      lower = 0.0;
    }

    // the strike and its mirror image around the underlying price get extra points
    // only if the strike lies strictly inside the scenario range
    boolean curState = (!Double.isNaN(strike)
        && (strike > lower + TOLERANCE)
        && (strike < upper - TOLERANCE));

    // Nine points when the strike is inside: upper, three strike points, underlying price, three
    // mirror points, lower; otherwise just upper, underlying price, lower. With underlying 100,
    // range 0.3 and strike 110 the grid is 130, 110+t, 110, 110-t, 100, 90+t, 90, 90-t, 70, where
    // t is TOLERANCE.
    int NUM = (curState ? 9 : 3);

    double underlierScenarios[] = new double[NUM];

    underlierScenarios[0] = upper;
    // The underlying price sits at the middle index, where getMidXIndex looks first.
    underlierScenarios[underlierScenarios.length / 2] = underlyingPrice;
    underlierScenarios[underlierScenarios.length - 1] = lower;

    if (curState)
    {
      // Mirror of the strike around the underlying price; strike 110 with underlying 100 gives 90.
      double otherStrike = 2.0 * underlyingPrice - strike;

      // The point above the underlying price goes into slots 1-3 and the one below into 5-7, so
      // the grid stays in descending order.
      if (strike >= underlyingPrice)
      {
        // Points just above and below the strike catch both sides of the payoff kink and the delta
        // jump.
        underlierScenarios[1] = strike + TOLERANCE;
        underlierScenarios[2] = strike;
        underlierScenarios[3] = strike - TOLERANCE;

        underlierScenarios[5] = otherStrike + TOLERANCE;
        underlierScenarios[6] = otherStrike;
        underlierScenarios[7] = otherStrike - TOLERANCE;
      }
      else
      {
        underlierScenarios[1] = otherStrike + TOLERANCE;
        underlierScenarios[2] = otherStrike;
        underlierScenarios[3] = otherStrike - TOLERANCE;

        underlierScenarios[5] = strike + TOLERANCE;
        underlierScenarios[6] = strike;
        underlierScenarios[7] = strike - TOLERANCE;
      }
    }

    return underlierScenarios;
  }

  public static void addScan(TheoreticalPriceSet tps, Map<PriceScanIf.PriceScanType, PriceScan> greeksMap)
  {
    for (PriceScan scan : greeksMap.values())
    {
      tps.addScan(scan);
    }
  }

  /**
   * Each greek scan has the same size and mid index as the price scan.
   */
  private static Map<PriceScanIf.PriceScanType, PriceScan> createGreeksMap(int numberOfPoints, int pricePoint)
  {
    Map<PriceScanIf.PriceScanType, PriceScan> result = new HashMap<>();
    result.put(PriceScanIf.PriceScanType.PS_TYPE_DELTA,
               new PriceScan(numberOfPoints, pricePoint, PriceScanIf.PriceScanType.PS_TYPE_DELTA));
    result.put(PriceScanIf.PriceScanType.PS_TYPE_GAMMA,
               new PriceScan(numberOfPoints, pricePoint, PriceScanIf.PriceScanType.PS_TYPE_GAMMA));
    result.put(PriceScanIf.PriceScanType.PS_TYPE_VEGA,
               new PriceScan(numberOfPoints, pricePoint, PriceScanIf.PriceScanType.PS_TYPE_VEGA));
    result.put(PriceScanIf.PriceScanType.PS_TYPE_THETA,
               new PriceScan(numberOfPoints, pricePoint, PriceScanIf.PriceScanType.PS_TYPE_THETA));
    result.put(PriceScanIf.PriceScanType.PS_TYPE_RHO,
               new PriceScan(numberOfPoints, pricePoint, PriceScanIf.PriceScanType.PS_TYPE_RHO));
    return result;
  }

  private static void addPricePoint(PriceScan traderPs, Map<PriceScanIf.PriceScanType, PriceScan> greeksMap, double price,
      double strike
      , boolean isCall)
  {
    // Value at the last trading date is the intrinsic payoff.
    double v = isCall ? Math.max(price - strike, 0) : Math.max(strike - price, 0);

    traderPs.addPricePoint(price, v);
    // Delta is 1 for a call above the strike and -1 for a put below it; otherwise it is 0,
    // including exactly at the strike.
    greeksMap.get(PriceScanIf.PriceScanType.PS_TYPE_DELTA).addPricePoint(price, isCall ? ((price > strike) ? 1. : 0.)
        : ((price < strike) ? -1. : 0.));
    // At the last trading date gamma, vega, theta and rho are all zero.
    greeksMap.get(PriceScanIf.PriceScanType.PS_TYPE_GAMMA).addPricePoint(price, 0);
    greeksMap.get(PriceScanIf.PriceScanType.PS_TYPE_VEGA).addPricePoint(price, 0);
    greeksMap.get(PriceScanIf.PriceScanType.PS_TYPE_THETA).addPricePoint(price, 0);
    greeksMap.get(PriceScanIf.PriceScanType.PS_TYPE_RHO).addPricePoint(price, 0);
  }

  /**
   * calculates the value of the positions in the portfolio which have valid pricescans
   *
   * @param rootNode the root node of the portfolio (or subportfolio) to be valued
   * @param futureDate if false, only positions whose asset type has a value are included
   *
   * @return the portfolio's value
   */
  private static <T extends PositionIf> double getPortfolioValue(
      PositionHierarchy<T> rootNode
    , ContractID currencyConid
    , boolean futureDate
    , TPSManagerIf<T> tpsManager
    , ToDoubleFunction<T> interpolationFunction
    , Set<AggregationSetting> aggregationSettings
  )
  {
    // On a future date, positions count even when their asset type has no value.
    return
      getPortfolioValue(
          rootNode
        , currencyConid
        , tpsManager
        , allowed ->
            allowed.hasValidPricescan()
            && (futureDate || allowed.getAssetType().hasValue())
        , interpolationFunction
        , aggregationSettings
      );
  }

  private static <T extends PositionIf> double getPortfolioCost(PositionHierarchy<T> rootNode
    , ContractID currencyConid
    , TPSManagerIf<T> tpsManager
    , Set<AggregationSetting> settings
  )
  {
    // Cost comes from the position cost, not from interpolation, and asset type is not checked.
    return getPortfolioValue(rootNode, currencyConid, tpsManager, p -> p.hasValidPricescan()
                             , p -> tpsManager.getPositionCost(p), settings);
  }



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


	/** The pointwise sum of the scans on the grid of the first; a null or empty scan adds nothing. */
	static PriceScan sum(PriceScan first, PriceScan second) {
		if (first == null || first.isEmpty())
			return second;
		if (second == null || second.isEmpty())
			return first;
		PriceScan total = first.clone();
		for (int i = 0; i < total.size(); i++)
			total.setY(i, total.getY(i) + second.eval0(total.getX(i)));
		return total;
	}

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
				if (tps == null) {
					continue;
				}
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

	/** Options of a portfolio aggregation. */
	public enum AggregationSetting {
		/** Futures are valued mark to market, by their price change. */
		MarkToMarketFuts,
		/** A referenced node sums the positions of its primary node rather than of its subportfolio. */
		ReadPrimaryNode;

		/** The settings for an aggregation that does or does not take the primary instrument in. */
		public static Set<AggregationSetting> config(boolean addPrimaryInstrument) {
			return addPrimaryInstrument ? java.util.EnumSet.of(ReadPrimaryNode) : java.util.EnumSet.noneOf(AggregationSetting.class);
		}
	}

	/** The exception itself, for the handlers that pass an argument fault on unchanged. */
	private static IllegalArgumentException identity(IllegalArgumentException e) {
		return e;
	}

	/** Throws the caught exception on unchanged, checked or not. */
	private static RuntimeException rethrow(Throwable t) {
		return PricescanTools.<RuntimeException>sneakyThrow(t);
	}

	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable t) throws E {
		throw (E) t;
	}
}
