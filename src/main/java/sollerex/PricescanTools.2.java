package sollerex;
import com.ib.jolt.math.Doubles;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.DontObfuscate;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.ToDoubleFunction;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf;
import calvarel.ia.TheoreticalPriceSet;

import zentalix.PscanTransporterITF;

/**
 * Provides utility functions for pricescan handling and portfolio operations
 */
@DontObfuscate
public class PricescanTools
{
  private static final double TOLERANCE = 1e-10;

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

    int midPrice = getMidXIndex(underlyingPrice, underlierGrid);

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
}
