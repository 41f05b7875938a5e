package scanner.chart;

import com.ib.odm.bond.Bond;

import java.util.Objects;
import java.util.function.ToDoubleFunction;

import trader.common.tag.Tags;

/**
 * The two bond metrics a scanner chart plots: one along the domain (x) axis and one along the
 * range (y) axis.
 */
public final class ScanMetrics {

   /** A bond metric the chart can plot, with the name shown as its axis label. */
   public enum Metric {
      TIME_TO_MATURITY(Tags.TIME_TO_MATURITY, Bond::ttm),
      OAS(Tags.OAS, Bond::oas),
      DURATION(Tags.DURATION, Bond::duration),
      YIELD_TO_WORST(Tags.YIELD_TO_WORST, Bond::ytw);

      private final Tags name;
      private final ToDoubleFunction<Bond> reader;

      Metric(Tags name, ToDoubleFunction<Bond> reader) {
         this.name = name;
         this.reader = reader;
      }

      /** The axis label of this metric. */
      public String getName() {
         return name.getText();
      }

      /** This metric of the bond; NaN when the bond answer did not carry it. */
      public double getValue(Bond bond) {
         return reader.applyAsDouble(bond);
      }
   }

   private final Metric domainMetric;
   private final Metric rangeMetric;

   public ScanMetrics(Metric domainMetric, Metric rangeMetric) {
      this.domainMetric = Objects.requireNonNull(domainMetric);
      this.rangeMetric = Objects.requireNonNull(rangeMetric);
   }

   /** The metric along the x axis. */
   public Metric getDomainMetric() {
      return domainMetric;
   }

   /** The metric along the y axis. */
   public Metric getRangeMetric() {
      return rangeMetric;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof ScanMetrics)) {
         return false;
      }
      ScanMetrics other = (ScanMetrics) o;
      return domainMetric == other.domainMetric && rangeMetric == other.rangeMetric;
   }

   @Override
   public int hashCode() {
      return Objects.hash(domainMetric, rangeMetric);
   }

   @Override
   public String toString() {
      return domainMetric + "/" + rangeMetric;
   }
}
