/*
 * Sorts price-series scenarios first by their ScenarioType and then, within one type, by the
 * subclass's compareDescriptor. equals builds on that ordering plus a same-class check, and
 * hashCode mixes the type with hashCodeImpl. A static key is set when the class loads and can be
 * replaced through setKey; equals, compareTo and other classes of this package branch on whether
 * it is null.
 */
package com.ib.chart.pricescan;

import com.ib.jolt.util.DontObfuscate;

import java.awt.BasicStroke;
import java.util.Objects;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf.PriceScanType;
import calvarel.ia.TheoreticalPriceSet;

/**
 * Base class describing the scenario to which a price series belongs. An extension
 * defines {@link #compareDescriptor(Scenario)} and {@link #hashCodeImpl()}, on which
 * {@link #equals(Object)} and {@link #hashCode()} rely.
 */
@DontObfuscate
public abstract class Scenario implements Comparable<Scenario> {

   /**
    * Shared by subclasses for their default display settings, as DateScenario does.
    */
   protected static final BasicStroke DEFAULT_STROKE = new BasicStroke(2.0F);
   private static String key;
   static {
      setKey("N8YXub");
   }

   private final ScenarioType type;

   private final SeriesDisplaySettings displaySettings;

   /**
    * Reached from compareTo only when both scenarios have the same type.
    */
   protected abstract int compareDescriptor(Scenario otherScenario);

   protected abstract int hashCodeImpl();

   public boolean isDynamic() {
      return type.isDynamic();
   }

   protected Scenario(ScenarioType type, SeriesDisplaySettings displaySettings) {
      this.type = type;
      this.displaySettings = displaySettings;
   }

   @Override
   public boolean equals(Object other) {
      String data = getKey();
      Object object = other;
      //@formatter:off
      if (data != null) {
      if (object == this) {
         return true;
      }
      }
      if (object != null) {
         Scenario scenario = this;
         if (data != null) {
            // Two scenarios of the same type but different subclasses are unequal, so
            // compareDescriptor never casts across subclasses here.
            if (scenario.getClass() != other.getClass()) {
               return false;
            }
            scenario = this;
         }
         int comparison = scenario.compareTo((Scenario) other);
         return (data != null ? comparison == 0 : (comparison & 1) != 0);
      }
      return (data != null ? false : false);
      //@formatter:on
   }

   @Override
   public int hashCode() {
      // Subclasses must keep hashCodeImpl consistent with compareDescriptor returning zero, or
      // equal scenarios hash apart.
      return Objects.hash(type, hashCodeImpl());
   }

   @Override
   public int compareTo(Scenario other) {
      String data = getKey();
      ScenarioType scenarioType = type;
      ScenarioType otherScenarioType = other.type;
//@formatter:off
      if (data != null) {
      // When the types differ, the type comparison alone decides the order.
      if (scenarioType == otherScenarioType) {
         return compareDescriptor(other);
      }
      scenarioType = type;
      otherScenarioType = other.type;
      }
      return scenarioType.compareTo(otherScenarioType);
      //@formatter:on
   }

   public PriceScan getPriceScan(TheoreticalPriceSet tps, PriceScanType priceScanType) {
      return tps.getPriceScan(priceScanType);
   }

   public SeriesDisplaySettings getDisplaySettings() {
      return displaySettings;
   }

   public static void setKey(String key) {
      Scenario.key = key;
   }

   public static String getKey() {
      return key;
   }
}
