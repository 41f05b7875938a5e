package com.ib.chart.pricescan;

import com.ib.jolt.util.DontObfuscate;

import java.awt.Color;

/**
 * The scenario of the values of the positions at expiry. There is only one such scenario.
 */
@DontObfuscate
public final class ExpiryScenario extends Scenario {

   public static final ExpiryScenario INSTANCE = new ExpiryScenario();

   private ExpiryScenario() {
      super(ScenarioType.EXPIRY, new SeriesDisplaySettings(DEFAULT_STROKE, new Color(128, 0, 128)));
   }

   /** The single scenario of its type equals only itself. */
   @Override
   protected int compareDescriptor(Scenario otherScenario) {
      return otherScenario instanceof ExpiryScenario ? 0 : -1;
   }

   @Override
   protected int hashCodeImpl() {
      return ScenarioType.EXPIRY.ordinal();
   }

   @Override
   public String toString() {
      return "At expiry";
   }
}
