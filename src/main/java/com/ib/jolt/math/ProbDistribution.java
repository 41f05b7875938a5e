package com.ib.jolt.math;

/**
 * A probability distribution of a price: density, cumulative distribution, moments, and the
 * range where it is defined (unbounded by default).
 */
public abstract class ProbDistribution {

   public abstract double getProbDensity(double x);

   public abstract double getCumulativeDist(double x);

   public abstract double getMean();

   /** Standard deviation: the square root of the variance. */
   public double getDeviation() {
      return Math.sqrt(getVariance());
   }

   public abstract double getVariance();

   /** E[X^2] */
   public abstract double getSecondMoment();

   /** Lowest value the distribution gives weight to. */
   public double getLeftBoundary() {
      return Double.NEGATIVE_INFINITY;
   }

   /** Highest value the distribution gives weight to. */
   public double getRightBoundary() {
      return Double.POSITIVE_INFINITY;
   }

   /** The value in standard units: (x - mean) / deviation. */
   protected double getNormalizedValue(double x) {
      return (x - getMean()) / getDeviation();
   }

   /** Probability of a value between x0 and x1. */
   public double getProbability(double x0, double x1) {
      return getCumulativeDist(x1) - getCumulativeDist(x0);
   }
}
