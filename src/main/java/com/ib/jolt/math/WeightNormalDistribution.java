package com.ib.jolt.math;

/**
 * A normal distribution that is one weighted part of a mixture: density, cumulative
 * distribution and moments are all scaled by the weight, so summing the parts gives the
 * mixture's values.
 */
public class WeightNormalDistribution extends NormalDistribution {

   private final double weight;

   public WeightNormalDistribution(double weight, double mean, double deviation) {
      super(mean, deviation);
      this.weight = weight;
   }

   public double getWeight() {
      return weight;
   }

   @Override
   public double getProbDensity(double x) {
      return weight * super.getProbDensity(x);
   }

   @Override
   public double getCumulativeDist(double x) {
      return weight * super.getCumulativeDist(x);
   }

   @Override
   public double getMean() {
      return weight * super.getMean();
   }

   @Override
   public double getSecondMoment() {
      return weight * super.getSecondMoment();
   }
}
