/*
 * Marks a dividend on a chart in two ways: a bar-aligned arrow labelled "D" plus the formatted
 * amount, and a marker of three filled rectangles whose height is the dividend converted to pixels
 * on the price axis. Construction formats the amount, with a dollar sign for USD and a number plus
 * currency for anything else, builds the tooltip, and records the contract and dividend details.
 * drawDividendMarker computes xPosition, which getBarX returns, and registers a TooltipEntity
 * built on this object. showTooltip, hideTooltip and isTooltipVisible delegate to the plot's
 * dividend tooltip dialog. The mode flags are the reverse of the base class's.
 */
package com.ib.chart.charting.annotations;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.plot.ChartXYPlot;
import com.ib.chart.charting.plot.ChartPlot2;

import feature.mt.shared.history.Adjustment;

import solleza.data.ChartData;
import solleza.freechartbridge.TimelineBridge;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import jclient.Contract2;

import cybezo.settings.ConstantChartColor;

import jutils.StringUtils;
import jutils.CalendarDate;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.ui.RectangleEdge;

public class DividendAnnotation
  extends BarAlignedPointerAnnotation
  implements com.ib.chart.charting.tooltip.CellValueCalculator
{
  /**
   * Contract held by the chart at construction time; it is passed to the tooltip dialog.
   */
  private final Contract2 dataSource;
  /**
   * Formatted amount with any currency suffix, without the "D " prefix that the arrow label
   * carries.
   */
  private final String label;
  private final String currency;
  private final double dividendAmount;
  private final Adjustment.DividendPaymentType paymentType;
  private final Adjustment.DividendDistributionType distributionType;
  private final CalendarDate exDate;
  /**
   * Left pixel edge of the marker's dividend block, set by drawDividendMarker and returned by
   * getBarX. It stays 0 until a draw gets past the early returns and otherwise keeps the value
   * from the last such draw.
   */
  private int xPosition;

  /**
   * The ex-date's milliseconds become the domain x, so the arrow and marker sit at the ex-date on
   * the time axis; the colour is the data model's dividend colour.
   */
  DividendAnnotation(ChartXYPlot plotHost, double amount, String label, String currency, CalendarDate date, boolean flipped, com.ib.chart.charting.ChartDataModel dataModel, Adjustment.DividendPaymentType paymentType, Adjustment.DividendDistributionType distributionType)
  {
    super(plotHost, "D " + formatLabel(amount, label, currency), buildTooltip(PointerAnnotationStyle.getAmountLabel(), formatLabel(amount, label, currency), PointerAnnotationStyle.getDateLabel(), date), date.getTimeInMillis(), flipped, dataModel.getColor(ConstantChartColor.DIVIDEND));

    this.dataSource = plotHost.getChart().getContractHolder().getContract();
    this.label = formatLabel(amount, label, currency);
    this.currency = currency;
    this.dividendAmount = amount;
    this.paymentType = paymentType;
    this.distributionType = distributionType;
    this.exDate = date;
  }

  /**
   * As above, with the observer that follows the annotation attached to it; a null observer
   * attaches none.
   */
  DividendAnnotation(ChartXYPlot plotHost, double amount, String label, String currency, CalendarDate date, boolean flipped, com.ib.chart.charting.ChartDataModel dataModel, Adjustment.DividendPaymentType paymentType, Adjustment.DividendDistributionType distributionType, jutils.pattern.Observer<? super ArrowPointerAnnotation> observer)
  {
    this(plotHost, amount, label, currency, date, flipped, dataModel, paymentType, distributionType);
    if (observer != null) {
      attach(observer);
    }
  }

  /**
   * For currency "USD" the result is "$" plus the USD-formatted amount, and the label is ignored.
   * Otherwise it is the amount-formatted number followed by a space and the currency, unless
   * StringUtils.matches(label, currency) holds, in which case the number stands alone; the label
   * text itself is never appended.
   */
  private static String formatLabel(double amount, String label, String currency)
  {
    StringUtils[] guard = ArrowPointerAnnotation.getGuards();
    String amountString = "USD";
    if (guard == null) {
      if (StringUtils.areEqual(amountString, currency)) {
        return formatUsd(amount);
      }
      amountString = PointerAnnotationStyle.getAmountFormat().format(amount);
    }
    String suffix = label;
    if (guard == null)
    {
      suffix = StringUtils.matches(suffix, currency) ? "" : currency;
    }
    StringBuilder builder = new StringBuilder(amountString);
    String result = suffix;
    if (guard == null)
    {
      if (StringUtils.isNotEmpty(result)) {
        builder.append(" ");
        builder.append(suffix);
      }
      result = builder.toString();
    }
    return result;
  }

  private static String formatUsd(double amount) {
    return "$" + PointerAnnotationStyle.getUsdFormat().format(amount);
  }

  /**
   * info is dereferenced without a check, so callers pass non-null rendering info. The entity is
   * built with this annotation as its value calculator.
   */
  private ChartEntity createTooltipEntity(Shape marker, PlotRenderingInfo info) {
    EntityCollection entities = info.getOwner().getEntityCollection();
    if (entities == null) {
      return null;
    }

    com.ib.chart.charting.tooltip.TooltipEntity entity = new com.ib.chart.charting.tooltip.TooltipEntity(marker, this);

    entities.add(entity);
    return entity;
  }

  /**
   * The currency is passed as null for USD, because the label already carries a dollar sign. Does
   * nothing when the plot has no dividend tooltip dialog; hideTooltip and isTooltipVisible treat a
   * missing dialog the same way, and isTooltipVisible reports false.
   */
  @Override
  public void showTooltip(int screenX, int screenY)
  {
    StringUtils[] guard = ArrowPointerAnnotation.getGuards();
    String currencyText = StringUtils.areEqual("USD", this.currency) ? null : this.currency;

    com.ib.chart.charting.tooltip.DividendTooltipDialog dividendTooltipDialog = getPlotHost().getDividendTooltip();
    if (guard == null) {
      if (dividendTooltipDialog == null) {
        return;
      }
      dividendTooltipDialog = getPlotHost().getDividendTooltip();
    }

    dividendTooltipDialog.show(screenX, screenY, this.dataSource, this.label, this.paymentType, currencyText, this.distributionType, this.exDate);
  }

  @Override
  public void hideTooltip()
  {
    StringUtils[] guard = ArrowPointerAnnotation.getGuards();
    com.ib.chart.charting.tooltip.DividendTooltipDialog dividendTooltipDialog = getPlotHost().getDividendTooltip();
    if (guard == null) {
      if (dividendTooltipDialog == null) {
        return;
      }
      dividendTooltipDialog = getPlotHost().getDividendTooltip();
    }
    dividendTooltipDialog.hidePopup();
  }

  @Override
  public boolean isTooltipVisible()
  {
    com.ib.chart.charting.tooltip.DividendTooltipDialog dividendTooltipDialog = getPlotHost().getDividendTooltip();
    StringUtils[] guard = ArrowPointerAnnotation.getGuards();
    if (guard == null) {
      if (dividendTooltipDialog == null) {
        return false;
      }
      dividendTooltipDialog = getPlotHost().getDividendTooltip();
    }

    return dividendTooltipDialog.isVisible();
  }

  /**
   * Reverses the base class's modes, so isDrawable lets this arrow draw only on dynamic plots
   * unless the chart ignores draw mode.
   */
  @Override
  public boolean isDynamicMode()
  {
    return true;
  }

  @Override
  public boolean isStaticMode()
  {
    return false;
  }

  public double getDividendAmount()
  {
    return this.dividendAmount;
  }

  public Adjustment.DividendPaymentType getPaymentType()
  {
    return this.paymentType;
  }

  /**
   * Paints a thin top line at the reference level, a block that hangs down from it by the dividend
   * amount in pixels, and a line along the block's bottom that reaches toward the next bar.
   * dividendWidthPixels is the block's height, and dividendHeightPixels, the bar width, is its
   * width.
   */
  public void drawDividendMarker(Graphics2D g2, ChartPlot2 plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis, PlotRenderingInfo info)
  {
    long startTime = (long) getX();
    StringUtils[] guard = ArrowPointerAnnotation.getGuards();
    if (!domainAxis.getRange().contains(startTime))
    {
      return;
    }

    Chart chart = plot.getChart();
    // Example: on an axis showing 100 pixels per price unit, a 0.25 dividend gives 25 pixels,
    // while 0.01 gives 1 and is raised to the 2-pixel line thickness.
    int dividendWidthPixels = (int) rangeAxis.lengthToJava2D(this.dividendAmount, dataArea, RectangleEdge.RIGHT);
    int lineThickness = 2;
    if (guard == null && dividendWidthPixels < lineThickness) {
      dividendWidthPixels = lineThickness;
    }
    int dividendHeightPixels = (int) chart.getBarWidth();

    Rectangle2D.Double windowRect;
    Rectangle2D dividendRect;
    Rectangle2D.Double exBarRect;
    if (guard == null && chart.getAxisSettings().isBarIndexed()) {
      ChartData bar = chart.getBarData().findBarAtOrBefore(startTime);
      ChartData previousBar = chart.getBarData().getPrevious(bar);

      // bars without a usable position, or a dividend inside a bar's time range, are not drawn
      boolean skip;
      if (bar == null || previousBar == null
          || bar.getPixelX() == Integer.MAX_VALUE || previousBar.getPixelX() == Integer.MAX_VALUE) {
        skip = true;
      } else if (!chart.getAxisSettings().checksBarTimeRange()) {
        skip = false;
      } else if (bar.getStartTime() >= startTime) {
        skip = false;
      } else {
        skip = bar.getEndTime() > startTime;
      }
      if (skip) {
        return;
      }

      int barX = bar.getPixelX();
      int previousBarX = previousBar.getPixelX();
      // Centres the block between the two bars. Example: previous bar at 100, bar at 120 and bar
      // width 6 give (100 + 120 - 6) / 2 = 107, so the block spans 107 to 113 around the midpoint
      // 110. The top line then runs from 94 to 113, and the bottom line runs from 107 for (20 + 18
      // + 1) / 2 + 1 = 20 pixels.
      this.xPosition = (previousBarX + barX - dividendHeightPixels) / 2;
      // The block hangs from the previous bar's base value, mapped to pixels on the price axis.
      int yTop = (int) rangeAxis.valueToJava2D(previousBar.getBaseValue(), dataArea, RectangleEdge.RIGHT);

      windowRect = new Rectangle2D.Double(previousBarX - dividendHeightPixels, yTop, this.xPosition - previousBarX + 2 * dividendHeightPixels, lineThickness);
      dividendRect = new Rectangle2D.Double(this.xPosition, yTop, dividendHeightPixels, dividendWidthPixels);
      exBarRect = new Rectangle2D.Double(this.xPosition, yTop + dividendWidthPixels - lineThickness, (barX - previousBarX + 3 * dividendHeightPixels + 1) / 2 + 1, lineThickness);
    } else {
      // Time-axis branch, anchored to the timeline point before the ex-date. It returns when that
      // time is invalid, when it lies at or left of the domain axis's lower bound, or when the
      // timeline has no index for it. Otherwise yTop is the timeline's value at that index.
      TimelineBridge timeline = chart.getBarData().getSeriesCollection().getSeries(0).getTimeline();
      long previousTime = timeline.previousTime(startTime);
      int result = StringUtils.isValidTime(previousTime) ? 1 : 0;
      if (guard == null) {
        if (result == 0) {
          return;
        }
        double startTimeValue = domainAxis.getRange().getLowerBound();
        double previousValue = previousTime;
        result = startTimeValue < previousValue ? -1 : startTimeValue == previousValue ? 0 : 1;
        if (result >= 0) {
          return;
        }
        result = timeline.indexOf(previousTime);
      }
      int index = result;
      int yTop = index;
      if (guard == null) {
        if (yTop < 0) {
          return;
        }
        yTop = (int) rangeAxis.valueToJava2D(timeline.getValue(index), dataArea, RectangleEdge.RIGHT);
      }

      int xLeft = (int) domainAxis.valueToJava2D(startTime, dataArea, RectangleEdge.BOTTOM);

      // Example: an ex-date at pixel 200 with bar width 6 gives xPosition 197, centring the block
      // on the ex-date. The top rectangle then spans from the previous point's pixel to 200, and
      // the bottom one runs from 199 to the next timeline point's pixel.
      this.xPosition = xLeft - dividendHeightPixels / 2;
      int xMid = (int) domainAxis.valueToJava2D(previousTime, dataArea, RectangleEdge.BOTTOM);
      int xRight = (int) domainAxis.valueToJava2D(timeline.nextTime(startTime), dataArea, RectangleEdge.BOTTOM);

      windowRect = new Rectangle2D.Double(xMid, yTop, xLeft - xMid, dividendHeightPixels);
      dividendRect = new Rectangle2D.Double(this.xPosition, yTop, dividendHeightPixels, dividendWidthPixels);
      exBarRect = new Rectangle2D.Double(this.xPosition + lineThickness, yTop + dividendWidthPixels - lineThickness, xRight - this.xPosition - lineThickness, dividendHeightPixels);
    }

    Composite composite = g2.getComposite();

    // Long.MAX_VALUE from getHighlightedX means nothing is highlighted; otherwise the marker
    // counts as highlighted only when the highlighted x equals xPosition exactly. A highlighted
    // marker is painted brighter and opaque, and the others are painted at 85% opacity with rule
    // 3, SRC_OVER.
    long highlightedX = (long) chart.getHighlightedX();
    boolean highlighted = false;
    if (guard == null && highlightedX != Long.MAX_VALUE) {
      highlighted = chart.getHighlightedX() == this.xPosition;
    }

    Color dividendMarkerColor = chart.getColorScheme().resolve(chart.getStyleSettings().getDividendColorKey());

    if (guard == null) {
      if (highlighted) {
        g2.setPaint(dividendMarkerColor.brighter());
      } else {
        g2.setComposite(AlphaComposite.getInstance(3, 0.85F));
        g2.setPaint(dividendMarkerColor);
      }
    } else {
      g2.setPaint(dividendMarkerColor);
    }

    g2.fill(windowRect);
    g2.fill(dividendRect);
    g2.fill(exBarRect);

    // Restores the composite saved before the fills, so the translucency does not carry into later
    // drawing.
    g2.setComposite(composite);

    // The hover area is the block widened by one pixel on each side, so even a narrow block gets
    // its width plus 2.
    Rectangle2D tooltipRect = new Rectangle2D.Double(dividendRect.getX() - 1.0D, dividendRect.getY(), dividendRect.getWidth() + 2.0D, dividendRect.getHeight());

    createTooltipEntity(tooltipRect, info);
  }

  @Override
  public int getBarX()
  {
    return this.xPosition;
  }
}
