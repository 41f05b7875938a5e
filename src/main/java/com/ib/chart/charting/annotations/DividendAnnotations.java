package com.ib.chart.charting.annotations;

import com.ib.chart.charting.ChartDataModel;
import com.ib.chart.charting.plot.ChartXYPlot;
import com.ib.chart.charting.plot.ChartPlot2;

import feature.mt.shared.history.Adjustment.DividendDistributionType;
import feature.mt.shared.history.Adjustment.DividendPaymentType;
import feature.mt.shared.history.AdjustmentType;
import feature.mt.shared.history.ConidRef;

import solleza.AdjustmentGroups;
import solleza.xml.AdjustmentEntry;

import java.awt.Font;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import cybezo.settings.ChartColorMgr;

import ji18n.Language;

import talnozo.Fraction;

import jutils.CalendarDate;
import jutils.PatternDecimalFormat;
import jutils.StringUtils;
import jutils.pattern.PatternKey3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

/**
 * Not thread-safe since they share a {@link PatternDecimalFormat}.
 */
public class DividendAnnotations
{

  private static final Logger LOG = LogManager.getLogger( DividendAnnotations.class);
  private static final double HALF = 0.5;
  /**
   * Tooltip HTML uses the default display color as its page background.
   */
  private static final String HTML_HEAD = ( "<html><body bgcolor=\""
                                          + ChartColorMgr.defaultDisplayColor.getHexString() + "\">" );
  private static final String HTML_TAIL = "</body></html>";

  private static final String EX_DIVIDEND_LABEL = Language.getString("Ex-Dividend_date");
  private static final String CASH_DIVIDEND_LABEL = Language.getString("Cash_dividend");
  private static final String STOCK_DIVIDEND_LABEL = Language.getString("Stock_dividend");
  private static final String STOCK_SPLIT_LABEL = Language.getString("Stock_split");
  private static final String SPIN_OFF_LABEL = Language.getString("Spin_off");
  private static final String RIGHTS_OFFER_LABEL = Language.getString("Rights_offer");
  private static final String SPLIT_DATE_LABEL = Language.getString("Split_date");
  private static final String SPIN_OFF_DATE_LABEL = Language.getString("Spin_off_date");
  private static final String RIGHTS_OFFER_DATE_LABEL = Language.getString("Rights_offer_date");
  /**
   * At least one and at most three decimals, with grouping; 1234.5 formats as "1,234.5".
   */
  private static final DecimalFormat PRICE_FORMAT = new PatternDecimalFormat("###,##0.0##");
  /**
   * At least two and at most four decimals; 0.5 formats as "0.50".
   */
  private static final DecimalFormat RATIO_FORMAT = new PatternDecimalFormat("###,##0.00##");
  private static final String DIVIDEND_PREFIX = "D ";
  private static final String SPLIT_PREFIX = "S ";
  private static final String SPLIT_BASE_PREFIX = "S0 ";
  private static final String RIGHTS_BASE_PREFIX = "R0 ";
  private static final int MAX_LABEL_WIDTH = 15;
  private static final int MAX_LABEL_LINES = 10;
  private static final int LABEL_GAP = 3;

  private static final Font LABEL_FONT = new Font( "SansSerif", Font.BOLD, 10);
  private static final int LABEL_PADDING = 5;

  /**
   * Orders entries by currency.
   */
  private static final Comparator<AdjustmentEntry> BY_NAME = new AdjustmentComparator();




  /**
   * For each ex-date, adds one annotation per non-cash adjustment and one per distinct cash key
   * (currency, payment type, distribution type). The HTML description of all of them is stored on
   * the group for that date.
   */
  public static void addDividendAnnotations( ChartXYPlot chartPlot,
                                             AdjustmentGroups dividendGroups, String currency,
                                             ChartDataModel context)
  {
    StringUtils[] guards = ArrowPointerAnnotation.getGuards();

    for ( String exDate : dividendGroups.getExDates() )
    {
      Collection<AdjustmentEntry> dividends = dividendGroups.getAdjustments( exDate);
      CalendarDate date = CalendarDate.parse( exDate);
      StringBuilder b = new StringBuilder();
      // Becomes true once any non-cash annotation is added for this date, and is passed on to the
      // cash annotations.
      boolean first = false;
      // Sorting only matters with two or more entries; the sort is stable, so entries with the
      // same currency keep their order.
      if ( dividends.size() > 1)
      {
        List<AdjustmentEntry> sorted = new ArrayList<AdjustmentEntry>( dividends);
        Collections.sort( sorted, BY_NAME);
        dividends = sorted;
      }
      Map<PatternKey3<String, DividendPaymentType, DividendDistributionType>, Double> cashes = null;
      Iterator<AdjustmentEntry> it = dividends.iterator();
      loop: while (it.hasNext())
      {
        AdjustmentEntry d = it.next();
        switch ( d.getType() )
        {
          case CASH_DIVIDENDS:
          {
            // Cash dividends are summed per currency, payment and distribution type
            if ( cashes == null)
            {
              // A TreeMap gives the keys a fixed iteration order, which decides the key that comes
              // last below.
              cashes = new TreeMap<PatternKey3<String, DividendPaymentType, DividendDistributionType>, Double>( new DividendRecordComparator());
            }
            PatternKey3<String, DividendPaymentType, DividendDistributionType> key =
                    new PatternKey3<String, DividendPaymentType, DividendDistributionType>( d.getCurrency(), d.getPaymentType(), d.getDistributionType());
            // Two USD entries of 0.25 and 0.10 with the same payment and distribution types sum to
            // 0.35 under one key.
            double current = ( cashes.containsKey( key) ) ? cashes.get( key) : 0d;
            cashes.put( key, current+ d.getAmount());
            continue loop;
          }
          case FUTURE_ROLLOVER:
          {
            // Rollovers are skipped unless enabled; when enabled they fall through and are handled
            // like any other type.
            if (!chartPlot.getChart().getSettings().isShowRollovers())
            {
              continue loop;
            }
          } // FALL_THROUGH
          default:
          {
            first = true;
            ArrowPointerAnnotation annotation = createAnnotation( chartPlot, d.getType(), d.getAmount(), currency,
                                                                  d.getCurrency(), false, date, context, null,
                                                                  d.getDistributionType());
            chartPlot.addAnnotation( annotation);
            // The description gathers every annotation's text, each followed by "<p>".
            b.append( annotation.getDescription()).append(
                           "<p>");
          }
        }
      }
      if (guards == null)
      {
        if (cashes != null)
        {
          if (guards == null)
          {
            if (!cashes.isEmpty())
            {
              if (guards == null)
              {
                double total = 0;
                // Guaranteed to be initialized by loop below.
                String currentBoxSymbol = StringUtils.DEFAULT_VALUE;
                DividendPaymentType type = null;
                DividendDistributionType distribution = null;
                // With two or more keys, the per-key annotations are not added. A single
                // annotation with the summed total is added instead, and the breakdown becomes the
                // date label. For example, USD 0.35 and CAD 0.20 give one 0.55 annotation.
                boolean hasOverflowLabel = cashes.entrySet().size() > 1;
                StringBuilder labelBuilder = new StringBuilder();
                for ( Map.Entry<PatternKey3<String, DividendPaymentType, DividendDistributionType>, Double> entry : cashes.entrySet())
                {
                  PatternKey3<String, DividendPaymentType, DividendDistributionType> entryKey = entry.getKey();
                  currentBoxSymbol = (String) entryKey.a( 0);
                  type = (DividendPaymentType) entryKey.a( 1);
                  distribution = (DividendDistributionType) entryKey.a( 2);
                  double singleDividend = entry.getValue();
                  total += singleDividend;

                  ArrowPointerAnnotation annotation = createAnnotation( chartPlot,
                                                                        AdjustmentType.CASH_DIVIDENDS,
                                                                        singleDividend, currency,
                                                                        currentBoxSymbol, first,
                                                                        date, context, type,
                                                                        distribution);
                  if (guards == null && !hasOverflowLabel)
                  {
                    chartPlot.addAnnotation( annotation);
                  }
                  else
                  {
                    // One label block per key, with the price-formatted amount text.
                    labelBuilder.append( buildDividendText( type, currentBoxSymbol, distribution,
                                                            PRICE_FORMAT.format( singleDividend)));
                  }
                  // The description still holds every per-key text, even when those annotations
                  // were not added.
                  b.append( annotation.getDescription()).append(
                                 "<p>");

                }
                if (guards == null)
                {
                  if (hasOverflowLabel)
                  {
                    // The total annotation takes its symbol, payment type and distribution type
                    // from the last key iterated.
                    chartPlot
                            .addAnnotation( createAnnotation( chartPlot,
                                                              AdjustmentType.CASH_DIVIDENDS, total,
                                                              currency, currentBoxSymbol, first,
                                                              date, context, type, distribution));
                    dividendGroups.setLabel( exDate, labelBuilder.toString());
                  }
                }
              }
            }
          }
        }
      }
      if (guards == null)
      {
        if (b.length() > 0)
        {
          // No description is stored for a date that produced no annotation text.
          dividendGroups.setDescription( exDate, b.toString());
        }
      }
      if (guards != null)
      {
        break;
      }
    }
  }


  /**
   * Builds one label block, e.g. "<payment tag> <dividend name><br/>0.35 USD<br/>". A null payment
   * type adds no prefix, and the amount appears exactly as passed.
   */
  private static String buildDividendText( DividendPaymentType type, String currentBoxSymbol,
                                           DividendDistributionType distribution, String amount)
  {
    StringUtils[] guards = ArrowPointerAnnotation.getGuards();

    StringBuilder s = new StringBuilder();

    s.append( ( type == null ) ? "" : (type.tag()+" "));

    s.append( Tags.DIVIDEND.getDisplayName());
    if (guards == null)
    {
      // The distribution line appears only when the distribution is not the default one.
      if ( !ConidRef.isDefault( distribution))
      {
        s.append( "<br/>").append( Tags.DISTRIBUTION.getDisplayName()).append( ":").
          append( " ").append( distribution.tag().getDisplayName());
      }
      s.append( "<br/>");
      s.append( amount).append( " ").append( currentBoxSymbol);
      s.append( "<br/>");
    }
    return s.toString();
  }


  /**
   * Maps an adjustment type to its annotation class and returns null for any type not listed. Only
   * cash dividends get currency, symbol, payment type and distribution type.
   */
  public static ArrowPointerAnnotation createAnnotation( ChartXYPlot chartPlot2, AdjustmentType type, double dividend, String currency,
                                                         String boxSymbol, boolean first, CalendarDate date, ChartDataModel context,
                                                         DividendPaymentType paymentType, DividendDistributionType distributionType)
  {
    StringUtils[] guards = ArrowPointerAnnotation.getGuards();
    AdjustmentType x = type;
    AdjustmentType y = AdjustmentType.CASH_DIVIDENDS;
    if (guards == null)
    {
      if (x == y)
      {
        return new DividendAnnotation( chartPlot2, dividend, currency, boxSymbol, date, first, context, paymentType, distributionType, null);
      }
      x = type;
      y = AdjustmentType.STOCK_DIVIDENDS;
    }
    if (guards == null)
    {
      if (x == y)
      {
        return new ClearingHandler( chartPlot2, dividend, date, first, context, null);
      }
      x = type;
      y = AdjustmentType.SPLITS;
    }
    if (guards == null)
    {
      if (x == y)
      {
        return new Checks( chartPlot2, dividend, date, first, context, null);
      }
      x = type;
      y = AdjustmentType.RIGHTS_OFFER;
    }
    if (guards == null)
    {
      if (x == y)
      {
        return new PercentLookupImpl( chartPlot2, dividend, date, first, context, null);
      }
      x = type;
      y = AdjustmentType.SPIN_OFFS;
    }
    if (guards == null)
    {
      if (x == y)
      {
        return new SpinOffAnnotation( chartPlot2, dividend, date, first, context, null);
      }
      x = type;
      y = AdjustmentType.FUTURE_ROLLOVER;
    }
    if (x == y)
    {
      return new PortfolioObserver( chartPlot2, dividend, date, first, context, null);
    }
    return null;
  }

  /**
   * Writes the ratio as numerator:denominator of its Fraction, e.g. a Fraction of 3 over 2 gives
   * "3:2".
   */
  public static String formatFraction( double ratio)
  {
    Fraction fraction = new Fraction( ratio);
    return ( fraction.getNumerator()+ ":"
           + fraction.getDenominator());
  }

  static Font getLabelFont()
  {
    return LABEL_FONT;
  }

  static Logger getLogger()
  {
    return LOG;
  }

  static String getHtmlHead()
  {
    return HTML_HEAD;
  }

  static String getCashDividendLabel()
  {
    return CASH_DIVIDEND_LABEL;
  }

  static String getExDividendLabel()
  {
    return EX_DIVIDEND_LABEL;
  }

  static DecimalFormat getPriceFormat()
  {
    return PRICE_FORMAT;
  }

  static DecimalFormat getRatioFormat()
  {
    return RATIO_FORMAT;
  }

  static String getStockDividendLabel()
  {
    return STOCK_DIVIDEND_LABEL;
  }

  static String getSplitDateLabel()
  {
    return SPLIT_DATE_LABEL;
  }

  static String getStockSplitLabel()
  {
    return STOCK_SPLIT_LABEL;
  }

  static String getSpinOffLabel()
  {
    return SPIN_OFF_LABEL;
  }

  static String getSpinOffDateLabel()
  {
    return SPIN_OFF_DATE_LABEL;
  }

  static String getRightsOfferLabel()
  {
    return RIGHTS_OFFER_LABEL;
  }

  static String getRightsOfferDateLabel()
  {
    return RIGHTS_OFFER_DATE_LABEL;
  }

}
