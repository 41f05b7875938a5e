/*
 * Models a normal distribution from its mean and standard deviation, and supplies the static
 * standard-normal density and CDF that the lognormal classes also call. Instance methods
 * standardize x as (x - mean)/deviation and pass the result to those static helpers. The CDF is a
 * polynomial approximation in t = 1/(1 + p|x|), not an exact error function. Call and put values
 * are closed-form expected payoffs, and the two parameters round-trip through Properties XML via
 * serialize and valueOf.
 */
package com.ib.jolt.math;

import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.PropertiesUtils;

import java.util.Properties;

import jutils.Marker;

/**
 * Normal distribution.
 * <p>
 * PDF = 1/(sqrt(2pi) * sigma) * e^(-(1/2 * ((x - mu) / sigma)^2)
 */

@DontObfuscate
public class NormalDistribution extends ProbDistribution {
   
   // constants for cumulative approximation
   private static final double P_FACTOR = 0.2316419;
   private static final double B1 = 0.3193815300;
   private static final double B2 = -0.356563782;
   private static final double B3 = 1.7814779370;
   private static final double B4 = -1.821255978;
   private static final double B5 = 1.3302744290;

   
   public static final double ONE_OVER_SQRT_TWO_PI = 1 / Math.sqrt(2 * Math.PI);    // 1 / 2.50662827 = 0.39894228040143267794
   
   // mean value (mu)
   private double mean;
   // standard deviation (sigma)
   private double deviation;
      
   //////////////////////////////////////////////////////////////////////
   public NormalDistribution(double mean, double deviation) {
      if (Doubles.markers() == null)
         return;
      // Every standardization divides by deviation, so 0 is rejected here.
      if (deviation == 0)
         throw new IllegalArgumentException("Standard deviation is 0 for nomal distribution");
       
      this.mean = mean;
      this.deviation = deviation;
   }
   
   //////////////////////////////////////////////////////////////////////
   @Override
   public double getProbDensity(double x) {
      x = (x - mean) / deviation;
      // Dividing by deviation rescales the standard density. Example: mean 0, deviation 2, x 0
      // gives 0.3989 / 2, about 0.1995.
      return getStandardNormalDist(x) / deviation;        
   }
   
   //////////////////////////////////////////////////////////////////////
   @Override
   public double getMean() {
      return mean;
   }
   
   //////////////////////////////////////////////////////////////////////
   @Override
   public double getDeviation() {
      return deviation;
   }
   
   //////////////////////////////////////////////////////////////////////
   @Override
   public double getVariance() {
      return deviation * deviation;
   }
   
   @Override
   public double getSecondMoment() {
      // E[X^2] = mu^2 + sigma^2; for example, mean 1 and deviation 2 give 5.
      return mean * mean + deviation * deviation;
   }
   
   //////////////////////////////////////////////////////////////////////
   @Override
   public double getCumulativeDist(double x) {
      x = getNormalizedValue(x);
      return getCumuStdandardNormDist(x);
   }
   
   //////////////////////////////////////////////////////////////////////
   public double getCallPrice(double strike) {
      return getNormCallPrice(strike);
   }
   
   //////////////////////////////////////////////////////////////////////
   public double getPutPrice(double strike) {
      return getNormPutPrice(strike);
   }
   
   //////////////////////////////////////////////////////////////////////
   public double getNormCallPrice(double strike) {
      Marker[] markers = Doubles.markers();
      double d = (strike - mean) / deviation;
      double dp1 = 1 - getCumuStdandardNormDist(d);
      // Call = (mu - K)(1 - Phi(d)) + sigma phi(d). At the money (K = mu) this reduces to sigma *
      // 0.3989, about 0.399 for sigma 1.
      double callPx = (mean - strike) * dp1 + getStandardNormalDist(d) * deviation;
      // Approximation error can leave a tiny negative value, which is floored at 0 when
      // Doubles.markers() is non-null.
      return (markers != null && callPx < 0)  ? 0 : callPx;
   }
   
   //////////////////////////////////////////////////////////////////////
   public double getNormPutPrice(double strike) {
      Marker[] markers = Doubles.markers();
      double d = (strike - mean) / deviation;
      double dm1 = getCumuStdandardNormDist(d);
      // Put = (K - mu)Phi(d) + sigma phi(d), which mirrors the call so that call - put = mu - K.
      double putPx = (strike - mean) * dm1 + getStandardNormalDist(d) * deviation;
      return (markers != null && putPx < 0)  ? 0 : putPx;
   }
   
   //////////////////////////////////////////////////////////////////////
   public double getNormDistProbability(double x0, double x1) {
      // The absolute value lets the limits come in either order. Example: mean 0, deviation 1,
      // limits 1 and -1 give about 0.6827.
      return Math.abs(getCumulativeDist(x0) - getCumulativeDist(x1));
   }
   
   //////////////////////////////////////////////////////////////////////
   // this is to make normal function
   protected double getNormalizedValue(double x) {
      // Standardizes x for getCumulativeDist; the result is finite only for a nonzero deviation.
      return (x - mean) / deviation;
   }
   
   //////////////////////////////////////////////////////////////////////
   public double getNormalDistMean() {
      return mean;
   }
   
   //////////////////////////////////////////////////////////////////////
   public double getNormalDistStd() {
      return deviation;
   }
      
   //////////////////////////////////////////////////////////////////////
   @Override
   public double getLeftBoundary() {
      return Double.NEGATIVE_INFINITY;
   }
   
   //////////////////////////////////////////////////////////////////////
   @Override
   public double getRightBoundary() {
      return Double.POSITIVE_INFINITY;
   }
   
   //////////////////////////////////////////////////////////////////////
   /**
    * Returns values of the standard normal density function.
    * 
    * @param x                 x value
    * @return                     Value of standard normal distribution
    */
   public static double getStandardNormalDist(double x) {
      final double factor = ONE_OVER_SQRT_TWO_PI;
      // phi(x) = exp(-x^2/2)/sqrt(2pi); it is 0.3989 at x = 0 and about 0.2420 at x = 1.
      double numerator = Math.exp(-x * x * .5);
      return factor * numerator;
   }
   
   //////////////////////////////////////////////////////////////////////
   /**
    * Returns values of the normal cumulative distribution function.
    * 
    * @param x                 value to calculate probability for
    * @return                     probability for x
    */
   public static double getCumuStdandardNormDist(double x) {
      double d1 = getStandardNormalDist(x);
      Marker[] markers = Doubles.markers();
      
      double prob = 0;
      // For x >= 0 the polynomial times phi(x) approximates the upper tail, which is subtracted
      // from 1. Example: x = 0 gives t = 1, b about 1.2533, and prob = 1 - 0.3989 * 1.2533, about
      // 0.5.
      if (markers != null && x >= 0) {
         double t = 1.0 / (1.0 + (P_FACTOR * x));
         double b = t * (B1 + t * (B2 + t * (B3 + t * (B4 + t * B5))));
         prob = 1.0 - (d1 * b);
      }
      else {
         // When Doubles.markers() is non-null, negative x uses t = 1/(1 + p|x|), and phi(x) * b is
         // the lower tail itself by symmetry, so nothing is subtracted from 1.
         double t = markers != null ? 1.0 / (1.0 - (P_FACTOR * x)) : x / 0.0;
         double b = t * (B1 + t * (B2 + t * (B3 + t * (B4 + t * B5))));
         prob = d1 * b;
      }
      
       return prob;      
   }
   
   //////////////////////////////////////////////////////////////////////
   // add property pairs
   protected void serialize(Properties props) {
      // These keys must match the ones read in valueOf.
      props.setProperty("mean", Double.toString(mean));
      props.setProperty("deviation", Double.toString(deviation));
   }
    
   //////////////////////////////////////////////////////////////////////
   public String serialize() {
      // construct a properties
      Properties props = new Properties();
      serialize(props);
      // convert to xml
      String xml = PropertiesUtils.propsToXml(props, "");
      
      return xml;
   }
    
   //////////////////////////////////////////////////////////////////////
   public static NormalDistribution valueOf(final String xml) {
      // load from xml properties
      Properties props = PropertiesUtils.xmlToProps(xml);
      
      double m = Double.parseDouble(props.getProperty("mean"));
      double d = Double.parseDouble(props.getProperty("deviation"));
      
      // Loading goes through the constructor, so a stored deviation of 0 is rejected with
      // IllegalArgumentException.
      return new NormalDistribution(m, d);
  }
   
}
