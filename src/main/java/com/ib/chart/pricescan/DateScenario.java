package com.ib.chart.pricescan;

import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.DontObfuscate;

import java.awt.Color;
import java.util.Objects;

/**
 * Describes a date-based price scenario.
 */
@DontObfuscate
public class DateScenario extends Scenario {

   /** preferred color when using this class */
   public static final Color COLOR = new Color(67, 87, 255);
   /** default display settings for a DateScenario */
   public static final SeriesDisplaySettings DEFAULT_SETTINGS = new SeriesDisplaySettings(DEFAULT_STROKE, COLOR);

   /** the date for which the series is displayed */
   private final Expiry expiry;

   /**
    * @return the date associated with the calling series.
    */
   public Expiry getDate() {
      return expiry;
   }

   /**
    * Standard constructor using default display settings.
    * @param expiry the date for which this series is displayed
    */
   public DateScenario(Expiry expiry) {
      this(DEFAULT_SETTINGS, expiry);
   }

   /**
    * Standard constructor.
    * @param settings series displaying settings
    * @param expiry the date for which this series is displayed
    */
   public DateScenario(SeriesDisplaySettings settings, Expiry expiry) {
      // Every date scenario has type CUSTOM_DATE, so date scenarios sort together and are ordered
      // among themselves by date.
      super(ScenarioType.CUSTOM_DATE, settings);
      this.expiry = expiry;
   }

   @Override
   protected int compareDescriptor(Scenario otherScenario) {
      String data = Scenario.getKey();
      //@formatter:off
      if (data != null) {
      // Scenario.compareTo calls this only when both types match; a different class still yields
      // -1.
      if (getClass() != otherScenario.getClass()) {
         return -1;
      }
      }
      DateScenario other = (DateScenario) otherScenario;
      // Orders chronologically by expiry; this scenario's expiry must be non-null here.
      return expiry.compareTo(other.expiry);
      //@formatter:on
   }

   @Override
   protected int hashCodeImpl() {
      // Equal expiries give equal hashes, which keeps this consistent with compareDescriptor.
      return Objects.hashCode(expiry);
   }

   @Override
   public String toString() {
      // Labels the scenario by its date in YYYYMMDD form.
      return expiry.toYYYYMMDD();
   }
}
