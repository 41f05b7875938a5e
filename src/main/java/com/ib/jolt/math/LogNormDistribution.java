/*
 * Models a lognormal distribution from the mean and standard deviation of ln(X), and prices calls
 * and puts on it as the expected payoffs max(X-K,0) and max(K-X,0). Each quantity is reduced to
 * the standard normal: the density and CDF standardize ln(x) and call NormalDistribution's static
 * helpers. getAdjustMeanCumDist shifts the log mean by the log variance to give the
 * partial-expectation term in the option prices. The two log parameters are the only state, and
 * they round-trip through a Properties XML string via serialize and valueOf.
 */
package com.ib.jolt.math;

import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.PropertiesUtils;

import java.util.Properties;

import jutils.Marker;

/**
 * Lognormal distribution. 
 * <p>
 * PDF = 1/(sqrt(2pi) * X * logSigma) * e^(-1/2 * (ln(X) - logMu) / logSigma)^2) for X > 0; 0 otherwise
 * <p>
 * The probability density is defined over the domain (0, inf)
 */
@DontObfuscate
public class LogNormDistribution extends ProbDistribution {
    
    /** mean and standard deviation of the normal distribution of ln(X) */
   private final double logMean;
   private final double logDeviation; 
   
   //////////////////////////////////////////////////////////////////////
   public LogNormDistribution(double logMean, double logDeviation) {
      // Neither value is checked here, but the methods below divide by logDeviation, so it must be
      // nonzero for finite results.
      this.logMean = logMean;
      this.logDeviation = logDeviation;
   }
   
   //////////////////////////////////////////////////////////////////////
   /** @see com.ib.jolt.math.ProbDistribution#getProbDensity(double) */
   @Override
   public double getProbDensity(double x) {
      Marker[] markers = Doubles.markers();
      double sd = x;
      if (markers != null) {
         // At or below the smallest positive double, ln(x) would be -infinity or NaN, so the
         // density is 0 there.
         if (x <= Double.MIN_VALUE)  // log is undefined for non-positive values
            return 0;
         sd = getNormalDistStd();
      }
      double z = (Math.log(x) - getNormalDistMean()) / sd;
      // The 1/x factor comes from the change of variable y = ln x. Example: logMean 0, sigma 1, x
      // 1 gives z 0 and a density of 0.3989 / 1 / 1 = 0.3989.
      return  NormalDistribution.getStandardNormalDist(z) / sd / x;
   }

   //////////////////////////////////////////////////////////////////////
   @Override
   public double getMean() {
      double normalMean = getNormalDistMean();
      double normalSD = getNormalDistStd();
      // E[X] = exp(mu + sigma^2/2); for mu 0 and sigma 1 this is exp(0.5), about 1.6487.
      double mean = Math.exp(normalMean + (normalSD * normalSD * 0.5));
      return mean;
   }

   //////////////////////////////////////////////////////////////////////
   @Override
   public double getDeviation() {
      // Goes through getVariance, so it picks up any subclass override of getMean or
      // getSecondMoment.
      return Math.sqrt(getVariance()); 
   }

   //////////////////////////////////////////////////////////////////////
   @Override
   public double getVariance() {
      double mean = getMean();
      // With mu 0 and sigma 1 this is e^2 - e^1, about 7.389 - 2.718 = 4.671.
      return getSecondMoment() - mean * mean; 
   }

   //////////////////////////////////////////////////////////////////////
   @Override
   public double getSecondMoment() {
      double normalSD = getNormalDistStd();
      // E[X^2] = exp(2mu + 2sigma^2), the lognormal moment formula for n = 2.
      return Math.exp(2 * getNormalDistMean() + 2 * normalSD * normalSD);
   }
   
   //////////////////////////////////////////////////////////////////////
   @Override
   public double getCumulativeDist(double d) {
      // check for the probability at 0
      double normVal = d;
      if (Doubles.markers() != null) {
         // A non-positive d has no probability below it, so the CDF is 0; otherwise it is Phi((ln
         // d - mu)/sigma).
         if (d <= Double.MIN_VALUE)
            return 0;
         normVal = getNormalizedValue(d);
      }
      return NormalDistribution.getCumuStdandardNormDist(normVal);
   }
    
   //////////////////////////////////////////////////////////////////////
   public double getCallPrice(double strike) {
      // With a positive deviation, strike 0 drives both cumulative terms to 0, so the call comes
      // out equal to the mean.
      strike = Math.max(strike, 0);
      double mean = getMean();
      double onePlusExpDist0 = strike * (1 - getCumulativeDist(strike));
      double deltaDivD = getNormalDistStd();
      Marker[] markers = Doubles.markers();
      // Call = E[X](1 - Phi((ln K - mu - sigma^2)/sigma)) - K(1 - F(K)). Example: mu 0, sigma 1, K
      // 1 gives 1.6487 * 0.8413 - 0.5, about 0.887.
      double call =mean * (1 - getAdjustMeanCumDist(strike, deltaDivD * deltaDivD)) - onePlusExpDist0;
      // The approximate normal CDF can leave a tiny negative value, which is floored at 0 when
      // Doubles.markers() is non-null.
      if (markers != null && call < 0)
         call = 0;
      return call;
   }
   
   //////////////////////////////////////////////////////////////////////
   public double getPutPrice(double strike) {
      strike = Math.max(strike, 0);
      
      Marker[] markers = Doubles.markers();
      double mean = getMean();
      double onePlusExpDist0 = strike * getCumulativeDist(strike) ;
      double deltaDivD = getNormalDistStd();
      // Put = K F(K) - E[X] Phi((ln K - mu - sigma^2)/sigma). For mu 0, sigma 1, K 1: 0.5 - 1.6487
      // * 0.1587, about 0.238, so call - put = E[X] - K.
      double put = onePlusExpDist0 - mean * getAdjustMeanCumDist(strike, deltaDivD * deltaDivD);
      if (markers != null && put < 0)
         put = 0;
      return put;
   }
   
    //////////////////////////////////////////////////////////////////////
   @Override public double getLeftBoundary() {
      return Double.MIN_VALUE;  // log is undefined at 0
   }
   
    //////////////////////////////////////////////////////////////////////
   @Override public double getRightBoundary() {
      return Double.POSITIVE_INFINITY;
   }
   
  //////////////////////////////////////////////////////////////////////
   public double getNormalDistStd() {
      // log deviation
      return logDeviation;
   }
   
   //////////////////////////////////////////////////////////////////////
   public double getNormalDistMean() {
      // log mean
      return logMean;
   }
    
   //////////////////////////////////////////////////////////////////////
   // this is to make normal function
   protected double getNormalizedValue(double x) {
      // Standard normal variable of ln(x), used by getCumulativeDist; it is finite only for
      // positive x.
      return (Math.log(x) - getNormalDistMean()) / getNormalDistStd();
   }
   
  //////////////////////////////////////////////////////////////////////
   // cumulative distribution of ln(x) with the log mean shifted by initialPtChg
   protected double getAdjustMeanCumDist(double x, double initialPtChg) {
      // With initialPtChg = sigma^2 this gives the X-weighted CDF behind E[X; X <= x]; the
      // truncated subclass passes 2 sigma^2 for the X^2-weighted one.
      x = (Math.log(x) - getNormalDistMean() - initialPtChg) / getNormalDistStd();
      return NormalDistribution.getCumuStdandardNormDist(x);
   }
   
   //////////////////////////////////////////////////////////////////////
   // add property pairs
   protected void serialize(Properties props) {
      // These keys must match the ones read in valueOf and in the truncated subclass's valueOf.
      props.setProperty("logMean", Double.toString(logMean));
      props.setProperty("logDeviation", Double.toString(logDeviation));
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
   public static LogNormDistribution valueOf(final String xml) {
      // load from xml properties
      Properties props = PropertiesUtils.xmlToProps(xml);
      
      // A missing key yields null, which Double.parseDouble rejects with a NullPointerException;
      // malformed text throws NumberFormatException.
      double logDelta = Double.parseDouble(props.getProperty("logMean"));
      double d = Double.parseDouble(props.getProperty("logDeviation"));
      
      return new LogNormDistribution(logDelta, d);
  }
}
