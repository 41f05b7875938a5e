package com.ib.chart.pricescan;

/**
 * Kinds of price scenario, in the order their series are listed. Dynamic scenarios are priced from
 * live data; the others come from the closing price scans.
 */
public enum ScenarioType {
   /** Scenarios of the closing price scans: base, volatility up and down, time decay. */
   CLOSE_PRICE(false),
   /** The scan priced from the most recent market data. */
   MOST_RECENT(true),
   /** Values at expiry. */
   EXPIRY(true),
   /** Values at a date the user picked. */
   CUSTOM_DATE(true);

   private final boolean dynamic;

   ScenarioType(boolean dynamic) {
      this.dynamic = dynamic;
   }

   public boolean isDynamic() {
      return dynamic;
   }
}
