package com.ib.chart.pricescan;

import com.ib.jolt.util.DontObfuscate;

import java.awt.Color;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf.PriceScanType;
import calvarel.ia.TheoreticalPriceSet;

/**
 * The scenarios of the closing price scans: the base scan, the scans with volatility shifted up
 * and down, and the scan one time step later.
 */
@DontObfuscate
public final class ClosePriceScenario extends Scenario {

   public static final ClosePriceScenario BASE =
         new ClosePriceScenario(0, "Base", PriceScanType.PS_TYPE_PS, new Color(0, 0, 0));
   public static final ClosePriceScenario VOL_UP =
         new ClosePriceScenario(1, "Volatility up", PriceScanType.PS_TYPE_PVU, new Color(0, 160, 0));
   public static final ClosePriceScenario VOL_DOWN =
         new ClosePriceScenario(2, "Volatility down", PriceScanType.PS_TYPE_PVD, new Color(200, 0, 0));
   public static final ClosePriceScenario T_DOWN =
         new ClosePriceScenario(3, "Time decay", PriceScanType.PS_TYPE_PVT, new Color(160, 100, 0));

   private final int order;
   private final String label;
   private final PriceScanType scanType;

   private ClosePriceScenario(int order, String label, PriceScanType scanType, Color color) {
      super(ScenarioType.CLOSE_PRICE, new SeriesDisplaySettings(DEFAULT_STROKE, color));
      this.order = order;
      this.label = label;
      this.scanType = scanType;
   }

   /**
    * The base scenario gives the scan of the asked type. The shifted scenarios have only a price
    * scan, so for another type they give none.
    */
   @Override
   public PriceScan getPriceScan(TheoreticalPriceSet tps, PriceScanType priceScanType) {
      if (this == BASE) {
         return tps.getPriceScan(priceScanType);
      }
      return priceScanType == PriceScanType.PS_TYPE_PS ? tps.getPriceScan(scanType) : null;
   }

   @Override
   protected int compareDescriptor(Scenario otherScenario) {
      if (!(otherScenario instanceof ClosePriceScenario)) {
         return -1;
      }
      return Integer.compare(order, ((ClosePriceScenario) otherScenario).order);
   }

   @Override
   protected int hashCodeImpl() {
      return order;
   }

   @Override
   public String toString() {
      return label;
   }
}
