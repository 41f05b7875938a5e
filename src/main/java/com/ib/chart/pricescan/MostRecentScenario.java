package com.ib.chart.pricescan;

import com.ib.jolt.util.DontObfuscate;

import java.awt.Color;

/**
 * The scenario of the scan priced from the most recent market data. There is only one such scenario.
 */
@DontObfuscate
public final class MostRecentScenario extends Scenario {

   public static final MostRecentScenario INSTANCE = new MostRecentScenario();

   private MostRecentScenario() {
      super(ScenarioType.MOST_RECENT, new SeriesDisplaySettings(DEFAULT_STROKE, new Color(0, 0, 200)));
   }

   /** The single scenario of its type equals only itself. */
   @Override
   protected int compareDescriptor(Scenario otherScenario) {
      return otherScenario instanceof MostRecentScenario ? 0 : -1;
   }

   @Override
   protected int hashCodeImpl() {
      return ScenarioType.MOST_RECENT.ordinal();
   }

   @Override
   public String toString() {
      return "Most recent";
   }
}
