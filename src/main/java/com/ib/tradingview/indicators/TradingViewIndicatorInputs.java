/*
 * Builds the ordered list of input values that a TradingView indicator expects, reading them from
 * an indicator's chart settings. getInputValues walks the input names declared by the indicator
 * and calls getInputValue for each one, so the result lines up position for position with those
 * names. getInputValue reads from the TwsIndicatorSettings held by the graph settings. For most
 * names it picks one settings key; for some names the key also depends on which indicator is being
 * converted. Names with no mapping are logged and turned into empty strings instead of stopping
 * the conversion.
 */
package com.ib.tradingview.indicators;

import com.ib.indicators.ichimoku.IchimokuIndicator$Bands;
import com.ib.indicators.ichimoku.IchimokuSettings$PropertyTypes;
import com.ib.indicators.kst.KSTComponent;
import com.ib.indicators.kst.KSTSettings$Property;
import com.ib.indicators.kst.KSTSettingsKeys;
import com.ib.indicators.uo.UltimateOscillatorSettings;

import java.util.ArrayList;
import java.util.List;

import belvalio.chart.TwsGraphSettings;
import belvalio.chart.TwsIndicatorSettings;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TradingViewIndicatorInputs { 
   /**
    * Used only by the default branch of getInputValue, to report input names that have no mapping.
    */
   private static final Logger LOG = LogManager.getLogger( TradingViewIndicatorInputs.class);

   /**
    * These are lowercase TradingView input names. The switch compares them with exact,
    * case-sensitive string matching, so a name that differs in case or spacing falls through to
    * the default branch.
    */
   private static final String LENGTH_KEY = "length";
   private static final String SOURCE_KEY = "source";
   private static final String MUL_KEY = "mul";
   private static final String MULT_KEY = "mult";
   private static final String PERIOD_KEY = "period";
   private static final String PERIODS_KEY = "periods";
   private static final String ADX_SMOOTHING_KEY = "adx smoothing";
   private static final String DI_LENGTH_KEY = "di length";
   private static final String LIMIT_MOVE_VALUE_KEY = "limit move value";
   private static final String SHORT_KEY = "short";
   private static final String LONG_KEY = "long";
   private static final String FAST_LENGTH_KEY = "fastlength";
   private static final String SLOW_LENGTH_KEY = "slowlength";
   private static final String SIGNAL_LENGTH_KEY = "signallength";
   private static final String START_KEY = "start";
   private static final String INCREMENT_KEY = "increment";
   private static final String MAXIMUM_KEY = "maximum";
   private static final String SHORT_LEN_KEY = "shortlen";
   private static final String LONG_LEN_KEY = "longlen";
   private static final String LENGTH7_KEY = "length7";
   private static final String LENGTH14_KEY = "length14";
   private static final String LENGTH28_KEY = "length28";
   private static final String DEVIATION_KEY = "deviation";
   private static final String DEPTH_KEY = "depth";
   private static final String SIGMA_KEY = "sigma";
   private static final String OFFSET_KEY = "offset";
   private static final String WMA_LENGTH_KEY = "wma length";
   private static final String LONG_ROC_LENGTH_KEY = "long roc length";
   private static final String SHORT_ROC_LENGTH_KEY = "short roc length";
   private static final String SIGLEN_KEY = "siglen";
   private static final String RSI_LENGTH_KEY = "rsi length";
   private static final String UPDOWN_LENGTH_KEY = "updown length";
   private static final String ROC_LENGTH_KEY = "roc length";
   private static final String P_KEY = "p";
   private static final String X_KEY = "x";
   private static final String Q_KEY = "q";
   private static final String ROCLEN1_KEY = "roclen1";
   private static final String ROCLEN2_KEY = "roclen2";
   private static final String ROCLEN3_KEY = "roclen3";
   private static final String ROCLEN4_KEY = "roclen4";
   private static final String SMALEN1_KEY = "smalen1";
   private static final String SMALEN2_KEY = "smalen2";
   private static final String SMALEN3_KEY = "smalen3";
   private static final String SMALEN4_KEY = "smalen4";
   private static final String CONVERSION_LINE_PERIODS_KEY = "conversion line periods";
   private static final String BASE_LINE_PERIODS_KEY = "base line periods";
   private static final String LAGGING_SPAN_2_PERIODS_KEY = "lagging span 2 periods";
   private static final String DISPLACEMENT_KEY = "displacement";

   /**
    * Each public array groups input names into a fixed ordered set. getInputValue resolves each
    * name in these sets by itself, whichever array it came from.
    */
   public static final String[] LENGTH_SOURCE_KEYS = {LENGTH_KEY, SOURCE_KEY};
   public static final String[] LENGTH_MUL_KEYS = {LENGTH_KEY, MUL_KEY};
   public static final String[] ADX_DI_KEYS = {ADX_SMOOTHING_KEY, DI_LENGTH_KEY};
   public static final String[] PERIOD_KEYS = {PERIOD_KEY};
   public static final String[] PERIODS_KEYS = {PERIODS_KEY};
   public static final String[] LENGTH_ONLY_KEYS = {LENGTH_KEY};
   public static final String[] LIMIT_MOVE_VALUE_KEYS = {LIMIT_MOVE_VALUE_KEY};
   public static final String[] SHORT_LONG_KEYS = {SHORT_KEY, LONG_KEY};
   /**
    * "method" has no constant and no switch case. It reaches the default branch, so it is logged
    * and returned as an empty string.
    */
   public static final String[] SOURCE_METHOD_KEYS = {SOURCE_KEY, "method"};
   public static final String[] LENGTH_MULT_KEYS = {LENGTH_KEY, MULT_KEY};
   /**
    * Order is fast, slow, source, signal. Fast reads avgLength from sub-settings entry 0; slow and
    * signal read from sub-settings entry 1.
    */
   public static final String[] MACD_KEYS = {FAST_LENGTH_KEY, SLOW_LENGTH_KEY, SOURCE_KEY, SIGNAL_LENGTH_KEY};
   public static final String[] STEP_KEYS = {START_KEY, INCREMENT_KEY, MAXIMUM_KEY};
   public static final String[] SHORT_LONG_LEN_KEYS = {SHORT_LEN_KEY, LONG_LEN_KEY};
   public static final String[] LENGTH_SET_KEYS = {LENGTH7_KEY, LENGTH14_KEY, LENGTH28_KEY};
   public static final String[] DEVIATION_DEPTH_KEYS = {DEVIATION_KEY, DEPTH_KEY};
   public static final String[] LENGTH_SIGMA_OFFSET_KEYS = {LENGTH_KEY, SIGMA_KEY, OFFSET_KEY};
   public static final String[] WMA_ROC_KEYS = {WMA_LENGTH_KEY, LONG_ROC_LENGTH_KEY, SHORT_ROC_LENGTH_KEY};
   public static final String[] LONG_SHORT_SIGLEN_KEYS = {LONG_KEY, SHORT_KEY, SIGLEN_KEY};
   public static final String[] SHORT_LONG_LEN_SIGLEN_KEYS = {SHORT_LEN_KEY, LONG_LEN_KEY, SIGLEN_KEY};
   public static final String[] RSI_UPDOWN_ROC_KEYS = {RSI_LENGTH_KEY, UPDOWN_LENGTH_KEY, ROC_LENGTH_KEY};
   public static final String[] PQX_KEYS = {P_KEY, X_KEY, Q_KEY};
   /**
    * These nine names cover the four rate-of-change periods, the four smoothing periods and the
    * signal length. siglen is also used by SMIEO and TSI, which is why its case checks the
    * indicator.
    */
   public static final String[] KST_KEYS = {ROCLEN1_KEY, ROCLEN2_KEY, ROCLEN3_KEY, ROCLEN4_KEY, SMALEN1_KEY, SMALEN2_KEY, SMALEN3_KEY, SMALEN4_KEY, SIGLEN_KEY};
   public static final String[] ICHIMOKU_KEYS = {CONVERSION_LINE_PERIODS_KEY, BASE_LINE_PERIODS_KEY, LAGGING_SPAN_2_PERIODS_KEY, DISPLACEMENT_KEY};

   /**
    * Returns a new list with exactly one entry per declared input, in the same order. An empty
    * input list gives an empty result, and a repeated name gives a repeated value.
    */
   public static List<String> getInputValues(TradingViewCommonIndicators commonIndicator,
         TwsGraphSettings graphSettings) {
      List<String> inputValues = new ArrayList<>();

      for (String inputKey : commonIndicator.inputs()) {
         inputValues.add(getInputValue(commonIndicator, inputKey, graphSettings));
      }

      return inputValues;
   }

   // Maps a TradingView input name to the matching value of the indicator settings
   private static String getInputValue(TradingViewCommonIndicators commonIndicator, String inputKey,
         TwsGraphSettings graphSettings) {
      // Fetched again on every call. Most values come from here; only source is read directly from
      // the graph settings.
      TwsIndicatorSettings st = graphSettings.indicatorSettings();

      // A switch on a String throws NullPointerException when inputKey is null, so every declared
      // input name must be non-null.
      switch (inputKey) {
         // Each Ichimoku period is read through CALCULATION_PERIOD.propertyName for one band: base
         // line from Kijun-sen, conversion line from Tenkan-sen, lagging span 2 from Senkou Span
         // B.
         case BASE_LINE_PERIODS_KEY:
            return String.valueOf(st.getInt(IchimokuSettings$PropertyTypes.CALCULATION_PERIOD
                  .propertyName(IchimokuIndicator$Bands.KIJUN_SEN)));
         case CONVERSION_LINE_PERIODS_KEY:
            return String.valueOf(st.getInt(IchimokuSettings$PropertyTypes.CALCULATION_PERIOD
                  .propertyName(IchimokuIndicator$Bands.TENKAN_SEN)));
         case LAGGING_SPAN_2_PERIODS_KEY:
            return String.valueOf(st.getInt(IchimokuSettings$PropertyTypes.CALCULATION_PERIOD
                  .propertyName(IchimokuIndicator$Bands.SENKOU_SPAN_B)));
         // Displacement is not stored as its own key here. It is read as the calculation period of
         // the Senkou Span A band.
         case DISPLACEMENT_KEY:
            return String.valueOf(st.getInt(IchimokuSettings$PropertyTypes.CALCULATION_PERIOD
                  .propertyName(IchimokuIndicator$Bands.SENKOU_SPAN_A)));
         // KST keys are built from a component position plus a property. smalen1 to smalen4 use
         // SMOOTHING_PERIOD, and roclen1 to roclen4 use PERIOD, for components FIRST to FOURTH.
         case SMALEN1_KEY:
            return String.valueOf(st.getInt(
                  KSTSettingsKeys.propertyKey(KSTComponent.FIRST, KSTSettings$Property.SMOOTHING_PERIOD)));
         case SMALEN2_KEY:
            return String.valueOf(st.getInt(
                  KSTSettingsKeys.propertyKey(KSTComponent.SECOND, KSTSettings$Property.SMOOTHING_PERIOD)));
         case SMALEN3_KEY:
            return String.valueOf(st.getInt(
                  KSTSettingsKeys.propertyKey(KSTComponent.THIRD, KSTSettings$Property.SMOOTHING_PERIOD)));
         case SMALEN4_KEY:
            return String.valueOf(st.getInt(
                  KSTSettingsKeys.propertyKey(KSTComponent.FOURTH, KSTSettings$Property.SMOOTHING_PERIOD)));
         case ROCLEN1_KEY:
            return String.valueOf(st.getInt(KSTSettingsKeys.propertyKey(KSTComponent.FIRST, KSTSettings$Property.PERIOD)));
         case ROCLEN2_KEY:
            return String.valueOf(st.getInt(KSTSettingsKeys.propertyKey(KSTComponent.SECOND, KSTSettings$Property.PERIOD)));
         case ROCLEN3_KEY:
            return String.valueOf(st.getInt(KSTSettingsKeys.propertyKey(KSTComponent.THIRD, KSTSettings$Property.PERIOD)));
         case ROCLEN4_KEY:
            return String.valueOf(st.getInt(KSTSettingsKeys.propertyKey(KSTComponent.FOURTH, KSTSettings$Property.PERIOD)));
         // The key depends on the indicator. SMIEO and TSI read signalSmoothing, and KST reads the
         // name of SIGNAL_PERIOD. Any other indicator gets an empty string without a log entry.
         case SIGLEN_KEY:
            if (commonIndicator == TradingViewCommonIndicators.SMIEO || commonIndicator == TradingViewCommonIndicators.TSI) {
               return String.valueOf(st.getInt("signalSmoothing"));
            } else if (commonIndicator == TradingViewCommonIndicators.KST) {
               return String.valueOf(st.getInt(KSTSettings$Property.SIGNAL_PERIOD.name()));
            }
            return StringUtils.EMPTY;
         // Single-letter inputs map to the uppercase settings keys Q, X and P of the same letter.
         case Q_KEY:
            return String.valueOf(st.getInt("Q"));
         case X_KEY:
            return String.valueOf(st.getInt("X"));
         case P_KEY:
            return String.valueOf(st.getInt("P"));
         // The TradingView roc length reads the percentRankPeriod setting.
         case ROC_LENGTH_KEY:
            return String.valueOf(st.getInt("percentRankPeriod"));
         case UPDOWN_LENGTH_KEY:
            return String.valueOf(st.getInt("upDownPeriod"));
         case RSI_LENGTH_KEY:
            return String.valueOf(st.getInt("rsiPeriod"));
         // short roc length maps to rocPeriod2, and long roc length maps to rocPeriod1.
         case SHORT_ROC_LENGTH_KEY:
            return String.valueOf(st.getInt("rocPeriod2"));
         case LONG_ROC_LENGTH_KEY:
            return String.valueOf(st.getInt("rocPeriod1"));
         // Read as a double, so the text always has a decimal part. A stored 0.85 becomes "0.85",
         // and a stored 1 becomes "1.0".
         case OFFSET_KEY:
            return String.valueOf(st.getDouble("offset"));
         case SIGMA_KEY:
            return String.valueOf(st.getInt("sigma"));
         case DEPTH_KEY:
            return String.valueOf(st.getInt("depth"));
         // deviation reads change_percentage as a double, while depth just above reads an integer.
         case DEVIATION_KEY:
            return String.valueOf(st.getDouble("change_percentage"));
         // The three lengths are taken by position from UltimateOscillatorSettings.PERIOD_KEYS. That array
         // must hold at least three entries, mapped in order to length7, length14 and length28.
         case LENGTH7_KEY:
            return String.valueOf(st.getInt(UltimateOscillatorSettings.PERIOD_KEYS[0]));
         case LENGTH14_KEY:
            return String.valueOf(st.getInt(UltimateOscillatorSettings.PERIOD_KEYS[1]));
         case LENGTH28_KEY:
            return String.valueOf(st.getInt(UltimateOscillatorSettings.PERIOD_KEYS[2]));
         // For PO, longlen reads avgLength from sub-settings entry 1, so the settings need at
         // least two sub-settings. For SMIEO it reads firstSmoothing. Any other indicator gets an
         // empty string.
         case LONG_LEN_KEY:
            if (commonIndicator == TradingViewCommonIndicators.PO) {

               return String.valueOf(st.getSubSettings().get(1).getInt("avgLength"));

            } else if (commonIndicator == TradingViewCommonIndicators.SMIEO) {
               return String.valueOf(st.getInt("firstSmoothing"));
            }
            return StringUtils.EMPTY;
         // This mirrors longlen. PO reads avgLength from sub-settings entry 0, and SMIEO reads
         // secondSmoothing.
         case SHORT_LEN_KEY:
            if (commonIndicator == TradingViewCommonIndicators.PO) {
               return String.valueOf(st.getSubSettings().get(0).getInt("avgLength"));
            } else if (commonIndicator == TradingViewCommonIndicators.SMIEO) {
               return String.valueOf(st.getInt("secondSmoothing"));
            }

            return StringUtils.EMPTY;
         // The three step values start, increment and maximum are read as doubles from
         // initialStep, incrementStep and maximumStep. A stored step of 0.02 therefore comes back
         // as "0.02".
         case MAXIMUM_KEY:
            return String.valueOf(st.getDouble("maximumStep"));
         case INCREMENT_KEY:
            return String.valueOf(st.getDouble("incrementStep"));
         case START_KEY:
            return String.valueOf(st.getDouble("initialStep"));
         // The signal length shares sub-settings entry 1 with the slow length, which reads
         // avgLength from the same entry.
         case SIGNAL_LENGTH_KEY:
            return String.valueOf(st.getSubSettings().get(1).getInt("signalLength"));
         case SLOW_LENGTH_KEY:
            return String.valueOf(st.getSubSettings().get(1).getInt("avgLength"));
         case FAST_LENGTH_KEY:
            return String.valueOf(st.getSubSettings().get(0).getInt("avgLength"));
         // mult and mul are separate input names with different sources. mult reads
         // Deviation_Factor, and mul reads calculationParameter, both as doubles.
         case MULT_KEY:
            return String.valueOf(st.getDouble("Deviation_Factor"));
         case MUL_KEY:
            return String.valueOf(st.getDouble("calculationParameter"));

         case LIMIT_MOVE_VALUE_KEY:
            return String.valueOf(st.getDouble("limitMove"));
         // For CHIOSC, short reads slowEMAPeriod; for TSI it reads secondSmoothing. Any other
         // indicator gets an empty string without a log entry.
         case SHORT_KEY:
            if (commonIndicator == TradingViewCommonIndicators.CHIOSC) {
               return String.valueOf(st.getInt("slowEMAPeriod"));
            } else if (commonIndicator == TradingViewCommonIndicators.TSI) {
               return String.valueOf(st.getInt("secondSmoothing"));
            }
            return StringUtils.EMPTY;
         // For CHIOSC, long reads fastEMAPeriod; for TSI it reads firstSmoothing. Any other
         // indicator gets an empty string.
         case LONG_KEY:
            if (commonIndicator == TradingViewCommonIndicators.CHIOSC) {
               return String.valueOf(st.getInt("fastEMAPeriod"));
            } else if (commonIndicator == TradingViewCommonIndicators.TSI) {
               return String.valueOf(st.getInt("firstSmoothing"));
            }
            return StringUtils.EMPTY;
         // The wma length, period, periods and length inputs all read the same avgLength integer,
         // so a stored 14 comes back as "14" under any of these names.
         case WMA_LENGTH_KEY:
            return String.valueOf(st.getInt("avgLength"));
         case ADX_SMOOTHING_KEY:
            return String.valueOf(st.getInt("avgBarsInADX"));
         case DI_LENGTH_KEY:
            return String.valueOf(st.getInt("avgBarsInDI"));
         case PERIOD_KEY:
            return String.valueOf(st.getInt("avgLength"));
         case PERIODS_KEY:
            return String.valueOf(st.getInt("avgLength"));
         case LENGTH_KEY:
            return String.valueOf(st.getInt("avgLength"));
         // The source is not stored in the indicator settings. It comes from the graph settings'
         // source, as that source's key.
         case SOURCE_KEY:
            return graphSettings.source().getKey();
         // Returning an empty string instead of throwing keeps the result list the same length as
         // the declared inputs, so later values keep their positions.
         default:
            LOG.error("TradingViewIndicatorInput: missing converting condition for {}", inputKey);
            return StringUtils.EMPTY;
      }
   }
}
