package com.ib.nia.histdb;

import com.ib.jolt.math.Doubles;
import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.ref.StrikeVolatility;
import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.util.Enums;
import com.ib.jolt.util.PropertiesUtils;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.model.data.ModelVolatility.VolSource;
import com.ib.nia.model.data.VolEstimateMethod;
import com.ib.nia.model.data.VolatilityCurve;
import com.ib.nia.model.data.ChannelData;
import com.ib.nia.model.data.QuadFitModel;
import com.ib.nia.service.VolCurveSnapshot;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 *
 * Codec between VolCurveSnapshot and XML
 * 
 */
public class VolCurveXmlCodec {

  /**
   * Stateless, so one shared instance serves all callers.
   */
  private static VolCurveXmlCodec INSTANCE = new VolCurveXmlCodec();

  public static VolCurveXmlCodec getInstance() {
    return INSTANCE;
  }

  private VolCurveXmlCodec() {
  }


  /**
   * Transform given model data into properties XML format
   * @param vcs Data to transform
   * @return XML string for given model data.
   */
  public String toXml(VolCurveSnapshot vcs) {

    String volcurveKey = VolCurveKeyCodec.getInstance().toKey(vcs.getKey());
    final BigDecimal[] strikes = vcs.getStrikes();
    final VolUnit volUnit = vcs.getVolUnit();
    final MarketStatus mstatus = vcs.getMarketStatus();
    final long timestamp = vcs.getTimestamp();
    final VolEstimateMethod estMethod = vcs.getEstimateMethod();

    final Properties props = new Properties();
    props.setProperty("key", volcurveKey);
    props.setProperty("VolUnit", volUnit.name());
    props.setProperty("TimeStamp", String.valueOf(timestamp));
    // Strikes and volatilities are both "@"-joined in the same strike order; parseVolatilities
    // pairs them by index.
    props.setProperty("MinStrikes", formatDecimals(strikes));
    props.setProperty("Volatilities", formatVolatilities(strikes,vcs));
    props.setProperty("VolEstimateMethod", estMethod.name());
    props.setProperty("Source", vcs.getSource().name());
    // An unknown status is left out; fromXml maps a missing property back to UNKNOWN.
    if (MarketStatus.isKnown(mstatus)) {
      props.setProperty("marketstatus", mstatus.name());
    } 
    // QuadCoeff is written only for QUADFIT, and fromXml reads it only then.
    if (estMethod.equals(VolEstimateMethod.QUADFIT)) {
      final double[] quadCoeffs = vcs.getQuadCoefficients();
      props.setProperty("QuadCoeff", formatDoubles(quadCoeffs));
    }
    // A NaN forward or spot price is left out rather than written as "NaN".
    if( !Double.isNaN(vcs.getForwardPrice()) ) {
      props.setProperty("ForwardPrice", String.valueOf(vcs.getForwardPrice()));
    }
    if( !Double.isNaN(vcs.getSpotPrice()) ) {
      props.setProperty("SpotPrice", String.valueOf(vcs.getSpotPrice()));
    }

    return PropertiesUtils.propsToXml(props, null);
  }

  /**
   * Transform given XML string into VolCurveSnapshot object
   * @param xml String to parse
   * @return VolCurveSnapshot for given XML string
   */
  public VolCurveSnapshot fromXml(String xml) {
    final Properties props = PropertiesUtils.xmlToProps(xml);
    VolCurveKey vcKey = VolCurveKeyCodec.getInstance().fromKey(props.getProperty("key"));
    final BigDecimal[] strikes = parseDecimals(props.getProperty("MinStrikes"));
    final VolUnit unit = VolUnit.valueOf(props.getProperty("VolUnit"));
    final long timestamp = Long.parseLong(props.getProperty("TimeStamp"));
    final String status = props.getProperty("marketstatus");
    final MarketStatus mstatus = Enums.valueOf(MarketStatus.class, status, MarketStatus.UNKNOWN);
    // The curve is built for every method but used only by the non-QUADFIT branch.
    final VolatilityCurve volCurve = parseVolatilities(strikes, props.getProperty("Volatilities"), vcKey, unit, mstatus);
    final VolEstimateMethod estMethod = VolEstimateMethod.valueOf(props.getProperty("VolEstimateMethod"));

    // Handle forward price
    final String fpString = props.getProperty("ForwardPrice");
    final double forwardPrice = Doubles.notNull(Doubles.valueOf(fpString));

    // Handle spot price
    final String spString = props.getProperty("SpotPrice");
    final double spotPrice = Doubles.notNull(Doubles.valueOf(spString));

    if (estMethod.equals(VolEstimateMethod.QUADFIT)) {
      // Create QuadFit model
      final double[] quadCoeffs = parseDoubles(props.getProperty("QuadCoeff"));
      return new QuadFitModel(timestamp, vcKey, strikes, quadCoeffs, forwardPrice, spotPrice, unit);
    } else {
      // Create Volatility Curve as default
      final String sourceStr = props.getProperty("Source");
      // Source is always written by toXml; this default covers XML that lacks it.
      final VolSource volSource = (sourceStr==null)?VolSource.VOLCURVE:VolSource.valueOf(sourceStr);
      return new ChannelData(timestamp, vcKey, strikes, volCurve, forwardPrice, spotPrice, unit, volSource);
    }
  }

  /**
   * Transform volatilities at given strikes to string
   * @param strikes strikes to look up volatilities for
   * @param vcs snapshot supplying the volatilities
   * @return String representation of the volatilities
   */
  private String formatVolatilities(final BigDecimal[] strikes, VolCurveSnapshot vcs) {
    final StringBuilder strVols = new StringBuilder();
    for (BigDecimal strike : strikes) {
      strVols.append(vcs.getVolatility(strike.doubleValue())).append("@");
    }

    // Drops the trailing "@"; no strikes gives "".
    if (strVols.length() > 0) {
      strVols.setLength(strVols.length() - 1);
    }
    return strVols.toString();
  }

  /**
   * Parse string representation of volatilities and push them to model details
   * @param strikes strike array
   * @param volString String to parse
   * @param key VolCurveKey for new VolatilityCurve
   * @param unit VolUnit to use
   * @param mstatus MarketStatus to use
   * @return VolatilityCurve with given volatility data
   */
  private VolatilityCurve parseVolatilities(final BigDecimal[] strikes, String volString, final VolCurveKey key,
          final VolUnit unit, final MarketStatus mstatus) {
    final VolatilityCurve volCurve = new VolatilityCurve(key, unit, mstatus);
    // An empty string means no strikes; splitting it would give one empty token.
    if ("".equals(volString)) {
      return volCurve;
    }
    String[] split = volString.split("@");

    for (int i = 0; i < split.length; i++) {
      double tryVol = Double.NaN;
      Volatility vol=Volatility.NAN;
      try {
        String volStr = split[i];
        // Negative values are clamped to zero, so "-0.05" becomes 0.0 in the given unit.
        tryVol = Math.max(0, Double.parseDouble(volStr));
        vol = new Volatility(tryVol, unit);
      } catch (NumberFormatException ex) {
        // Try valueOf()
        try {
          // Text that is not a plain double gets a second try; if that also fails the entry stays
          // Volatility.NAN.
          vol = Volatility.valueOf(split[i]);
        } catch (NumberFormatException nfe) {
          // Not a numeric value. Continue with NaN.
          LogWriter.Debug(this, "Couldn't parse volatility value", split[i]);
        }
      }
      // The strike is added even for a NaN volatility, so the curve keeps one point per token.
      // strikes must be at least as long as split.
      volCurve.add(new StrikeVolatility(strikes[i], vol));

    }

    return volCurve;
  }

  /**
   * Transform double[] array to String.
   * 
   * @param doubles values to transform
   * @return String representation of passed double[] array
   */
  private String formatDoubles(double[] doubles) {
    final StringBuilder strDoubles = new StringBuilder();

    for (int i = 0; i < doubles.length; i++) {
      strDoubles.append(Double.toString(doubles[i])).append("@");
    }
    return strDoubles.toString();
  }

  /**
   * Parse string representation of doubles[]
   * @param doubleStr String to parse
   * @return doubles[] array with data from given String
   */
  private double[] parseDoubles(String doubleStr) {
    String[] split = doubleStr.split("@");
    double[] data = new double[split.length];
    for (int i = 0; i < data.length; i++) {
      data[i] = Double.parseDouble(split[i]);
    }
    return data;
  }

  /**
   * Transform strikes[] array to string
   * @param strikes BigDecimal[] array to transform
   * @return String representation of passed BigDecimal[] array.
   */
  private String formatDecimals(final BigDecimal[] strikes) {
    final StringBuilder strStrikes = new StringBuilder();
    for (BigDecimal strike : strikes) {
      strStrikes.append(strike.toString()).append("@");
    }

    if (strStrikes.length() > 0) {
      strStrikes.setLength(strStrikes.length() - 1);
    }
    return strStrikes.toString();
  }

  /**
   * 
   * Parse string representation of strikes to BigDecimal[]
   * @param decString String to parse
   * @return BigDecimal[] with strike data
   */
  private BigDecimal[] parseDecimals(final String decString) {
    // An empty string gives a zero-length array, because new BigDecimal("") would throw.
    if ("".equals(decString)) {
      return new BigDecimal[0];
    }
    List<BigDecimal> list = new ArrayList<>();
    String[] dString0 = decString.split("@");
    for (String dec : dString0) {
      // BigDecimal text keeps the scale, so "100.50" reads back with two decimals.
      list.add(new BigDecimal(dec));
    }
    return list.toArray(new BigDecimal[list.size()]);
  }
}
