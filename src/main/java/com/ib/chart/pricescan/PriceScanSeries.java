package com.ib.chart.pricescan;

import com.ib.jolt.util.DontObfuscate;

import java.util.Comparator;

import calvarel.ia.PriceScan;

/**
 * Helper class to link a series's unique key (indicating its scenario) with its
 * actual pricescan data.
 */
@DontObfuscate
public class PriceScanSeries {

   /** comparator used to sort series by their scenarios */
   public static final Comparator<PriceScanSeries> SCENARIO_COMPARATOR = new ScenarioComparator();

   /** series's key for uniqueness */
   private final Scenario key;
   /** series's actual data */
   private final PriceScan data;
   /** series's display settings */
   private final SeriesDisplaySettings displaySettings;
   /** series's actual label for display purposes */
   private final String label;

   /**
    * @return the calling series's key.
    */
   public Scenario getKey() {
      return key;
   }

   /**
    * @return the calling series's {@link PriceScan} data.
    */
   public PriceScan getData() {
      return data;
   }

   /**
    * @return the calling series's render settings.
    */
   public SeriesDisplaySettings getDisplaySettings() {
      return displaySettings;
   }

   /**
    * @return the calling series's label used on a chart.
    */
   public String getLabel() {
      return label;
   }

   /**
    * Standard constructor.
    * @param key the series's unique key
    * @param data the price series, which may be <code>null</code>; in this case,
    *            the series's data is set to {@link PriceScan#INVALID_PRICESCAN}
    * @param renderSettings rendering settings for the calling series
    * @param label the price series's label, if any; may be <code>null</code>
    */
   public PriceScanSeries(Scenario key, PriceScan data, SeriesDisplaySettings renderSettings, String label) {
      String data_ = Scenario.getKey();
      PriceScan pricescan = data != null ? data : PriceScan.INVALID_PRICESCAN;
//@formatter:off
      if (data_ != null) {
      // A null scan is replaced by PriceScan.INVALID_PRICESCAN, so callers can read its bounds
      // without a null check.
      if(data != null) {
         pricescan = data;
      } else {
         pricescan = PriceScan.INVALID_PRICESCAN;
      }
      }
      // The key is what the model sorts and deduplicates series by, so it must be non-null and
      // comparable to other scenarios.
      this.key = key;
      this.data = pricescan;
      this.displaySettings = renderSettings;
      this.label = label;
    //@formatter:on
   }
}
