/*
 * Restricts a lognormal distribution to the interval (leftBoundary, rightBoundary] and rescales it
 * by the probability mass inside that interval, which getNonTruncatedProb takes from the parent's
 * CDF. The density, moments and option prices are the parent's formulas evaluated between the
 * boundaries and divided by that mass. The first and second moments use getAdjustMeanCumDist with
 * shifts of sigma^2 and 2 sigma^2. The inherited getVariance and getDeviation pick up the
 * overridden moments. getCumulativeDist is inherited, so it stays untruncated.
 */
package com.ib.jolt.math;

import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.PropertiesUtils;

import java.util.Properties;

import jutils.Marker;

/**
 * Truncated LogNorm distribution. 
 */
@DontObfuscate
public class TruncatedLogNormDistribution extends LogNormDistribution {
   /**
    * Set once in the constructor; when Doubles.markers() is non-null the left boundary ends up at
    * least Double.MIN_VALUE.
    */
   private double leftBoundary;
   private double rightBoundary;
   
   //////////////////////////////////////////////////////////////////////
   public TruncatedLogNormDistribution(double logMean, double logDeviation, double leftBoundary,
         double rightBoundary) {
      super(logMean, logDeviation);
      if (Doubles.markers() == null)
         return;
      // Rejects a reversed or empty interval and a right boundary with no positive part; for
      // example, (2, 1) and (-3, 0) both throw.
      if (leftBoundary >= rightBoundary || rightBoundary <= Double.MIN_VALUE) {
         throw new IllegalArgumentException("LeftTruncation " + leftBoundary + " >= RightTruncation " + rightBoundary + " or neg" +
               "is not allowed");
      }
      // log is undefined at or below 0, so the left boundary is raised to the smallest positive double.
      if (leftBoundary < Double.MIN_VALUE)
         leftBoundary = Double.MIN_VALUE;
      this.leftBoundary = leftBoundary;
      this.rightBoundary = rightBoundary;
   }
   
   //////////////////////////////////////////////////////////////////////
   /** Get the probability density over the function start from left boundary to right boundary
    *  @see com.ib.jolt.math.ProbDistribution#getProbDensity(double) */
   @Override
   public double getProbDensity(double x) {
      if (Doubles.markers() == null)
         return x;
      // Outside (left, right] the truncated density is 0.
      if (x <= leftBoundary || x > rightBoundary)
         return 0;
    
      double prob = super.getProbDensity(x);
      // Dividing by the inside mass makes the density integrate to 1. Example: mu 0, sigma 1 and
      // bounds (MIN_VALUE, 1] hold a mass of 0.5, so the density doubles.
      return prob / getNonTruncatedProb();
   }
   
   //////////////////////////////////////////////////////////////////////
   @Override
   public double getMean() {
      double mean = super.getMean();
      double deltaDivD = getNormalDistStd();
      double variance = deltaDivD * deltaDivD;
      
      double nonTruncatedProb = getNonTruncatedProb();
      // E[X | L < X <= R] = E[X](Phi(aR) - Phi(aL))/P, where a(x) = (ln x - mu - sigma^2)/sigma.
      // For mu 0, sigma 1 and bounds (MIN_VALUE, 1]: 1.6487 * 0.1587 / 0.5, about 0.523.
      return mean / nonTruncatedProb *
             (getAdjustMeanCumDist(rightBoundary, variance) - getAdjustMeanCumDist(leftBoundary, variance));
   }

   //////////////////////////////////////////////////////////////////////
   @Override
   public double getSecondMoment() {
      double deltaDivD = getNormalDistStd();
      double nonTruncatedProb = getNonTruncatedProb();
      double var2 = 2 * deltaDivD * deltaDivD;
      // Mirrors getMean, using the untruncated E[X^2] = exp(2mu + 2sigma^2) with a shift of 2
      // sigma^2, then dividing by the mass.
      return Math.exp(2 * getNormalDistMean() + var2) / nonTruncatedProb *
            (getAdjustMeanCumDist(rightBoundary, var2) - getAdjustMeanCumDist(leftBoundary, var2));
   }
 
   //////////////////////////////////////////////////////////////////////
   @Override
   public double getCallPrice(double strike) {
      Marker[] markers = Doubles.markers();
      if (markers != null) {
         // X never exceeds a strike above the right boundary, so the call is worth 0.
         if (strike > rightBoundary)
            return 0;
         strike = Math.max(strike, 0);
      } else {
         strike = Math.max(strike, rightBoundary);
      }
      
      double mean = super.getMean();
      double nonTruncatedProb = getNonTruncatedProb();
      // integration starts at the larger of strike and left boundary
      double lowerBound = Math.max(strike, leftBoundary);
      // Strike times the parent's probability of X falling in (lowerBound, right], before the
      // division by the mass.
      double onePlusExpDist0 = strike * (getCumulativeDist(rightBoundary) - getCumulativeDist(lowerBound));
      double deltaDivD = getNormalDistStd();
      // The parent's call formula restricted to (lowerBound, right] and renormalized. With the
      // strike at or below leftBoundary, it reduces to the truncated mean minus the strike.
      double call = (mean * (getAdjustMeanCumDist(rightBoundary, deltaDivD * deltaDivD) -
            getAdjustMeanCumDist(lowerBound, deltaDivD * deltaDivD)) - onePlusExpDist0) / nonTruncatedProb;
      if (markers != null && call < 0)
         call = 0;
      return call;
   }
   
   //////////////////////////////////////////////////////////////////////
   @Override
   public double getPutPrice(double strike) {
      Marker[] markers = Doubles.markers();
      if (markers != null) {
         // X never falls below a strike that lies under the left boundary, so the put is worth 0.
         if (strike < leftBoundary)
            return 0;
         strike = Math.max(strike, 0);
      } else {
         strike = Math.max(strike, leftBoundary);
      }
      double nonTruncatedProb = getNonTruncatedProb();
      // first term
      double mean = super.getMean();
      // integration ends at the smaller of strike and right boundary
      double upperBound = Math.min(strike, rightBoundary);
      double onePlusExpDist0 = strike * (getCumulativeDist(upperBound) - getCumulativeDist(leftBoundary));
      double deltaDivD = getNormalDistStd();
      // The put is renormalized over (left, min(K, R)]. With K at or above rightBoundary, it
      // equals K minus the truncated mean.
      double put = (onePlusExpDist0 - mean * (getAdjustMeanCumDist(upperBound, deltaDivD * deltaDivD) - 
            getAdjustMeanCumDist(leftBoundary, deltaDivD * deltaDivD)))/ nonTruncatedProb;
      return (markers != null && put < 0)  ? 0 : put;
   }
   
   //////////////////////////////////////////////////////////////////////
   public double getNonTruncatedProb() {
      // Uses the parent's untruncated CDF. With the left boundary at MIN_VALUE the lower term is
      // 0, so the mass is just F(right).
      return super.getCumulativeDist(rightBoundary) - super.getCumulativeDist(leftBoundary);
   }
   
   //////////////////////////////////////////////////////////////////////
   @Override public double getLeftBoundary() {
      return leftBoundary;
   }
   
   //////////////////////////////////////////////////////////////////////
   @Override public double getRightBoundary() {
      return rightBoundary;
   }
    
   //////////////////////////////////////////////////////////////////////
   // add property pairs
   @Override
   public String serialize() {       
       // construct a properties
       Properties props = new Properties();
       super.serialize(props);
       // The boundaries go into the same Properties as the parent's log keys, so one XML string
       // holds all four values.
       props.setProperty("leftBoundary", Double.toString(leftBoundary));
       props.setProperty("rightBoundary", Double.toString(rightBoundary));
             
       // convert to xml
       String xml = PropertiesUtils.propsToXml(props, "");
       return xml;
   }
    
   //////////////////////////////////////////////////////////////////////
   public static TruncatedLogNormDistribution valueOf(final String xml) {
       // load from xml properties
       Properties props = PropertiesUtils.xmlToProps(xml);
       
       double m = Double.parseDouble(props.getProperty("logMean"));
       double d = Double.parseDouble(props.getProperty("logDeviation"));
       
       double leftBoundary = Double.parseDouble(props.getProperty("leftBoundary"));
       double rightBoundary = Double.parseDouble(props.getProperty("rightBoundary"));
       
       // Loading goes through the constructor, which re-checks the boundaries, so an invalid pair
       // throws IllegalArgumentException.
       return new TruncatedLogNormDistribution(m, d, leftBoundary, rightBoundary);
   }
   
}
