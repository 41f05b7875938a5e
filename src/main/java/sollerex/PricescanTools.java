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

/**
 * This class provides convenience in creating price scans for given set of underlyings.
 */
@DontObfuscate
public class PricescanTools {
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
    
}//PricescanTools
