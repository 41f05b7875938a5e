package com.ib.chart.plot;

import com.ib.chart.axis.ColoredTick;
import com.ib.chart.axis.CrosshairOwner;
import com.ib.chart.axis.HighlightingAxis;
import com.ib.chart.data.ClosestPointFinder;
import com.ib.chart.data.DataPoint;
import com.ib.chart.plot.scroll.AxisType;
import com.ib.chart.renderer.SelectedXYItemRenderer;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Iterables;
import com.ib.jolt.util.MoreCollections;
import com.ib.jolt.util.Sets;

import java.awt.Color;
import java.awt.Paint;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;

/**
 * Highlights data on an XYPlot by outputting labels on its axes and selecting the closest items in the renderers
 */
@DontObfuscate
public class XYPlotDataHighlighter {
   protected final XYPlot plot_;
   private boolean highlightData;
   private boolean highlightCursor;
   private double snapThreshold;
   private boolean addSeriesSuffix = true;
   private boolean filterIdenticalHighlightLabels = true;

   public XYPlotDataHighlighter(XYPlot plot) {
      this(plot, true, false);
   }

   /**
    * Constructs a plot data highlighter
    * @param plot Plot on which to highlight data
    * @param highlightData Label the values of the data points closest to the domain crosshair
    * @param highlightCursor Label the crosshair values on the axes
    */
   public XYPlotDataHighlighter(XYPlot plot, boolean highlightData, boolean highlightCursor) {
      plot_ = plot;
      this.highlightData = highlightData;
      this.highlightCursor = highlightCursor;
   }

   /**
    * Specify whether to label the values of the data points closest to the domain crosshair
    * @param highlightData
    */
   public void setHighlightData(boolean highlightData) {
      this.highlightData = highlightData;
   }

   /**
    * Specify whether to label the crosshair values on the axes
    * @param highlightCursor
    */
   public void setHighlightCursor(boolean highlightCursor) {
      this.highlightCursor = highlightCursor;
   }

   /**
    * Sets a distance threshold for how close to actual data points cursor values must be in order to snap to those data points
    * @param threshold Threshold as a fraction of the length of each axis range; negative values become 0
    */
   public void setSnapThreshold(double threshold) {
      // A value of 0 turns snapping off, since snapping requires a positive threshold.
      snapThreshold = Math.max(threshold, 0);
   }

   /**
    * Specify whether to display a suffix on the value label that identifies the series to which the point belongs when its dataset has more than one series
    * @param addSuffix Add series identifiers to the display
    */
   public void setAddSeriesSuffix(boolean addSuffix) {
      addSeriesSuffix = addSuffix;
   }

   public void setFilterIdenticalHiglightLabels(boolean filter) {
      filterIdenticalHighlightLabels = filter;
   }

   /**
    * Removes all of the data ticks and the selected items from the axes of this plot
    * @return An empty list
    */
   public List<DataPoint> clearDataTicks() {
      for (AxisType axisType : AxisType.values()) {
         for (int i = 0, n = axisType.getAxisCount(plot_); i < n; ++i) {
            ValueAxis axis = axisType.getAxis(plot_, i);
            if (axis instanceof HighlightingAxis) {
               ((HighlightingAxis) axis).clearDataTicks();
            }
         }
      }

      for (int i = 0, n = plot_.getDatasetCount(); i < n; ++i) {
         XYItemRenderer renderer = plot_.getRenderer(i);
         if (renderer instanceof SelectedXYItemRenderer) {
            ((SelectedXYItemRenderer) renderer).clearSelection();
         }
      }

      return Collections.emptyList();
   }

   /**
    * Calculates the values to display as labels on each axis and selects the data points closest to the domain crosshair in their renderers
    * @return The data points closest to the domain crosshair of the last highlighting domain axis examined
    */
   public List<DataPoint> updateDataTicks() {
      // Clearing first removes labels and selections left by the previous update; the empty list
      // is returned when no axis yields points.
      List<DataPoint> closest = this.clearDataTicks();
      double domainCrosshair = this.plot_.getDomainCrosshairValue();
      double rangeCrosshair = this.plot_.getRangeCrosshairValue();
      Paint bgPaint = this.plot_.getBackgroundPaint();

      for (int domainIdx = 0, n = AxisType.DOMAIN.getAxisCount(this.plot_); domainIdx < n; ++domainIdx) {
         ValueAxis da = this.plot_.getDomainAxis(domainIdx);
         if (!(da instanceof HighlightingAxis)) {
            continue;
         }

         HighlightingAxis domainAxis = (HighlightingAxis) da;
         double crosshairDomainValue = domainCrosshair;
         if (domainAxis instanceof CrosshairOwner) {
            // An axis that owns its own crosshair overrides the plot's domain crosshair value.
            crosshairDomainValue = (Double) ((CrosshairOwner) domainAxis).crosshair().get();
         }

         // A NaN crosshair means there is nothing to highlight on this axis.
         if (Double.isNaN(crosshairDomainValue)) {
            continue;
         }

         closest = this.findClosestPoints(crosshairDomainValue, domainAxis);
         int closestCount = MoreCollections.size(closest);
         if (closestCount > 0) {
            Set<String> labelsOnDomainAxis = Sets.newHashSet(closest.size());

            for (DataPoint dataPoint : closest) {
               XYDataset dataset = dataPoint.getDataset();
               double value = dataPoint.getYValue();
               if (Double.isNaN(value)) {
                  continue;
               }

               XYItemRenderer renderer = this.getRenderer(dataPoint);
               // Item paints are expected to be Color instances; any other Paint fails the cast.
               Color seriesPaint = (Color) renderer.getItemPaint(dataPoint.getSeries(), dataPoint.getItem());
               // The cast holds because findClosestPoints only takes datasets whose range axis is
               // a HighlightingAxis.
               HighlightingAxis rangeAxisForDataPointDataset = (HighlightingAxis) this.plot_.getRangeAxisForDataset(dataPoint.getDatasetIndex());
               if (this.highlightData) {
                  String labelText = rangeAxisForDataPointDataset.getHighlightFormat().format(value);
                  if (this.addSeriesSuffix && dataset.getSeriesCount() > 1) {
                     String suffix = this.getFormattedSeriesSuffix(dataset, dataPoint.getSeries());
                     if (suffix != null) {
                        labelText = labelText + suffix;
                     }
                  }

                  if (!this.filterIdenticalHighlightLabels || labelsOnDomainAxis.add(labelText)) {
                     rangeAxisForDataPointDataset.addDataTick(new ColoredTick<Double>(Double.valueOf(value), labelText.trim(), bgPaint, seriesPaint));
                  }
               }

               if (renderer instanceof SelectedXYItemRenderer) {
                  ((SelectedXYItemRenderer) renderer).select(dataPoint);
               }
            }

            if (this.highlightData) {
               double domainDataValue = closest.get(0).getXValue();
               domainAxis.addDataTick(domainDataValue, bgPaint, this.getDomainTickColor(closest, domainAxis));
               // only the first domain axis moves the crosshair onto the data
               if (domainIdx == 0 && this.plot_.isDomainCrosshairLockedOnData()) {
                  // Passing false sets the crosshair without sending a change event.
                  this.plot_.setDomainCrosshairValue(domainDataValue, false);
               }
            }
         }

         if (!this.highlightCursor) {
            continue;
         }

         // Cursor labels always go on the primary range axis, whichever datasets were matched.
         HighlightingAxis rangeAxis = (HighlightingAxis) this.plot_.getRangeAxis();
         double crosshairRangeValue = rangeCrosshair;
         if (rangeAxis instanceof CrosshairOwner) {
            crosshairRangeValue = (Double) ((CrosshairOwner) rangeAxis).crosshair().get();
         }

         Color axisPaint = (Color) rangeAxis.getTickLabelPaint();
         double domainValue = crosshairDomainValue;
         double rangeValue = crosshairRangeValue;
         Range domainRange = domainAxis.getRange();
         Range rangeRange = rangeAxis.getRange();
         // Snapping only applies when data labels are off, there are candidate points and a
         // positive threshold, and both axes have a range.
         if (!this.highlightData && closestCount > 0 && this.snapThreshold > 0 && domainRange != null && rangeRange != null) {
            // snap to the point nearest in range value that lies within the threshold on both axes
            DataPoint closestPoint = null;
            // The threshold is a fraction of each axis length: 0.05 on a range axis 200 long
            // allows a distance under 10.
            double minDistRange = this.snapThreshold * rangeRange.getLength();
            double minDistDomain = this.snapThreshold * domainRange.getLength();

            for (DataPoint p : closest) {
               double d = Math.abs(p.getYValue() - crosshairRangeValue);
               // minDistRange shrinks with each match, so the point nearest in range value wins;
               // on a tie the earlier point is kept.
               if (d < minDistRange && Math.abs(p.getXValue() - crosshairDomainValue) < minDistDomain) {
                  closestPoint = p;
                  minDistRange = d;
               }
            }

            if (closestPoint != null) {
               domainValue = closestPoint.getXValue();
               rangeValue = closestPoint.getYValue();
               axisPaint = this.getItemColor(closestPoint);
            }
         }

         // A cursor tick on the domain axis is added only when no data tick was put there above.
         if (closestCount == 0 || !this.highlightData) {
            domainAxis.addDataTick(domainValue, bgPaint, axisPaint);
         }

         rangeAxis.addDataTick(rangeValue, bgPaint, axisPaint);
      }

      // Holds the points of the last highlighting domain axis whose crosshair was not NaN.
      return closest;
   }

   private String getFormattedSeriesSuffix(XYDataset dataset, int series) {
      String suffix = this.getSeriesSuffix(dataset, series);
      return suffix == null ? null : " (" + suffix + ")";
   }

   protected String getSeriesSuffix(XYDataset dataset, int series) {
      Comparable seriesKey = dataset.getSeriesKey(series);
      return seriesKey == null ? null : getSuffixForKey(seriesKey);
   }

   protected static String getSuffixForKey(Object seriesKey) {
      // The " [DEBUG]" marker is removed before the suffix is derived.
      String keyText = String.valueOf(seriesKey).replace(" [DEBUG]", "");
      String suffix = keyText.replaceAll("[^A-Z0-9]+", "");
      // without capitals in the key, build the suffix from its numbers and the first characters of its words
      if (keyText.length() > 0 && (suffix.isEmpty() || suffix.replaceAll("\\d+", "").isEmpty())) {
         Matcher matcher = Pattern.compile("(\\d+)| (\\w?)").matcher(keyText);
         StringBuilder builder = new StringBuilder();

         while (matcher.find()) {
            if (matcher.group(1) != null) {
               builder.append(matcher.group(1));
            }

            if (matcher.group(2) != null) {
               builder.append(matcher.group(2));
            }
         }

         suffix = builder.toString();
      }

      // An empty suffix becomes null, so no " ()" is ever appended.
      return suffix.isEmpty() ? null : suffix;
   }

   /**
    * Falls back to the plot's primary renderer when the dataset has none of its own.
    */
   private XYItemRenderer getRenderer(DataPoint dataPoint) {
      XYItemRenderer renderer = this.plot_.getRenderer(dataPoint.getDatasetIndex());
      if (renderer == null) {
         renderer = this.plot_.getRenderer();
      }

      return renderer;
   }

   /**
    * One point, or several sharing a color, give that color; mixed colors or no points fall back
    * to the axis tick label paint.
    */
   private Color getDomainTickColor(List<DataPoint> closest, ValueAxis domainAxis) {
      if (closest.size() == 1) {
         return this.getItemColor(closest.get(0));
      }

      if (closest.size() > 1) {
         Set<Color> tickColors = Sets.newHashSet(2);

         for (DataPoint p : closest) {
            tickColors.add(this.getItemColor(p));
            // A second distinct color already decides the result, so the loop stops.
            if (tickColors.size() > 1) {
               break;
            }
         }

         if (tickColors.size() == 1) {
            return Iterables.first(tickColors);
         }
      }

      return (Color) domainAxis.getTickLabelPaint();
   }

   private Color getItemColor(DataPoint dataPoint) {
      XYItemRenderer renderer = this.getRenderer(dataPoint);
      return (Color) renderer.getItemPaint(dataPoint.getSeries(), dataPoint.getItem());
   }

   /**
    * Gets the data points of the datasets on the given domain axis whose domain values are closest to the domain value specified
    * @return List of data points
    */
   protected List<DataPoint> findClosestPoints(double domainVal, HighlightingAxis domainAxis) {
      ClosestPointFinder closestPointFinder = new ClosestPointFinder();

      for (int d = 0, n = this.plot_.getDatasetCount(); d < n; ++d) {
         XYDataset dataset = this.plot_.getDataset(d);
         ValueAxis rangeAxis = this.plot_.getRangeAxisForDataset(d);
         // Only datasets mapped to this domain axis and having a highlighting range axis are
         // searched.
         if (dataset != null && this.plot_.getDomainAxisForDataset(d) == domainAxis && rangeAxis instanceof HighlightingAxis) {
            closestPointFinder.addDataset(d, dataset);
         }
      }

      return closestPointFinder.find(domainVal);
   }

   protected List<DataPoint> highlightedDataPoints() {
      // A plain XYPlot has no highlighted points to report.
      if (!(this.plot_ instanceof HighlightingXYPlot)) {
         return Collections.emptyList();
      }

      return ((HighlightingXYPlot) this.plot_).highlightedDataPoints();
   }
}
