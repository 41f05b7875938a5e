/*
 * Builds a JFreeChart plot of a probability model's distribution: a density line on its own axis
 * and shaded range bars on a percent axis. Both series are refilled by the static refresh, and the
 * constructor and each model change only restart the delayed refresh timer. During a refill,
 * refresh rebuilds the points list and then the two series while the shared notify flag is
 * cleared, and afterwards marks the handler ready. Mouse moves turn the pixel into a price through
 * the data area recorded by updateDataArea, and replace the cursor and data markers. Helper
 * classes in the package reach the private state through the static accessors.
 */
package com.ib.chart.probabilitylab.gui;

import com.ib.chart.charting.axis.AxisMarker;
import com.ib.chart.charting.axis.MarkerType;
import com.ib.chart.spreadanalyzer.gui.SelectionActionListener;

import feature.font.FontType;
import feature.probabilitylab.ProbabilityColors;
import feature.probabilitylab.calc.CalcPoint;
import feature.probabilitylab.calc.RangeProbability;
import feature.probabilitylab.calc.SecondaryValueCalculator;
import feature.probabilitylab.calc.StrikeValueCalculator;
import feature.probabilitylab.model.ModelChangeEvent;
import feature.probabilitylab.model.PriceModel;
import feature.probabilitylab.model.ProbabilityModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;

import jclient.Contract2;

import cybezo.settings.ChartColorMgr;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Chart of the probability density of a {@link ProbabilityModel}: a density line over shaded
 * bars, one bar per price range. The bar holding the reference price is drawn brighter, clicked
 * bars are selected, and the values under the mouse are offered as axis markers.
 */
public class PdfChartHandler extends JPanel {

  private static final long serialVersionUID = 1L;
  private static final ChartColorMgr COLORS = ChartColorMgr.create();

  private final ProbabilityModel model;
  private final Contract2 contract;
  private final FontType fontType;
  /**
   * A synchronized list; refresh replaces its contents while holding the list's lock, so a reader
   * iterating under that lock never sees a half-filled list.
   */
  private final List<CalcPoint> points = Collections.synchronizedList(new ArrayList<CalcPoint>());
  private final List<AxisMarker> cursorMarkers = new ArrayList<>();
  private final List<AxisMarker> dataMarkers = new ArrayList<>();
  private final AtomicBoolean notifyFlag = new AtomicBoolean(true);
  private final RangeDataset rangeDataset = new RangeDataset();
  /**
   * The constructor flags keep items sorted by x and reject a second item at the same x, which
   * lets updateMarkers find a bar's density point with indexOf on the bar's x.
   */
  private final XYSeries rangeSeries = new XYSeries("ranges", true, false);
  private final XYSeries densitySeries = new XYSeries("density", true, false);
  /**
   * Selected bars are kept by value in insertion order; the same set goes to both the plot and the
   * bar renderer, so a selection made through one is seen by the other.
   */
  private final Set<Double> selectedItems = Collections.synchronizedSet(new LinkedHashSet<Double>());
  private final ProbabilityRenderer plot;
  private final ChartPanel chartPanel;
  private final WintabEventHandler modelListener = new WintabEventHandler(this);
  private final DelayedTask refreshTimer = DelayedTask.create(200, new RefreshTask2(this));
  /**
   * Holds Double.MAX_VALUE until setReferenceValue is first called.
   */
  private volatile double referenceValue = Double.MAX_VALUE;
  /**
   * Starts empty with width zero, so updateMarkers shows no markers until a data area has been
   * recorded.
   */
  private volatile Rectangle2D dataArea = new Rectangle2D.Double();
  private volatile boolean ready;

  public PdfChartHandler(ProbabilityModel model, Contract2 contract, FontType fontType,
      SelectionActionListener selectionListener) {
    super(new BorderLayout());
    this.model = model;
    this.contract = contract;
    this.fontType = fontType;
    rangeDataset.addSeries(rangeSeries);
    XYLineAndShapeRenderer lineRenderer = new XYLineAndShapeRenderer(true, false);
    lineRenderer.setSeriesPaint(0, ProbabilityColors.ACCENT_COLOR);
    NumberAxis rangeAxis = new NumberAxis();
    rangeAxis.setNumberFormatOverride(TickLabelStrategy.PERCENT_FORMAT);
    ProbabilityAxisTicks domainAxis = new ProbabilityAxisTicks(this);
    // Without this the price axis would stretch down to zero, squeezing bars whose prices lie far
    // from it.
    domainAxis.setAutoRangeIncludesZero(false);
    plot = new ProbabilityRenderer(this, selectionListener, new XYSeriesCollection(densitySeries),
        domainAxis, rangeAxis, lineRenderer, selectedItems);
    // The density line has its own axis; the bars use the percent axis.
    plot.setRangeAxis(1, new NumberAxis());
    // Dataset 0, the density line, is plotted against axis 1, which leaves axis 0 and its percent
    // format to the bars of dataset 1.
    plot.mapDatasetToRangeAxis(0, 1);
    plot.setDataset(1, rangeDataset);
    plot.setRenderer(1, new ShadedRenderer(this, selectedItems, ProbabilityColors.FILL_COLOR,
        ProbabilityColors.ACCENT_COLOR));
    // FORWARD renders dataset 0 first and dataset 1 after it, so the bars are drawn over the
    // density line.
    plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
    chartPanel = new ChartPanel(new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false));
    chartPanel.addMouseMotionListener(new MouseAdapter() {
      @Override
      public void mouseMoved(MouseEvent e) {
        updateMarkers(e.getX());
      }
    });
    chartPanel.addComponentListener(new ResizeListener(this));
    add(chartPanel, BorderLayout.CENTER);
    if (model != null) {
      model.addListener(modelListener);
    }
    // Restarted here so the chart gets its first fill without waiting for a model change,
    // including when there is no model.
    refreshTimer.restart();
  }

  /** True once the chart was filled from the model the first time. */
  public boolean isReady() {
    return ready;
  }

  public FontType getFontType() {
    return fontType;
  }

  /** The price whose bar is drawn brighter, such as the underlying's last price. */
  public void setReferenceValue(double value) {
    referenceValue = value;
    // Setting notify to true makes the plot send a change event, so the bars are redrawn against
    // the new reference even though no dataset changed.
    plot.setNotify(true);
    chartPanel.repaint();
  }

  /** Stops listening to the model and the refresh timer. */
  public void dispose() {
    if (model != null) {
      model.removeListener(modelListener);
    }
    // The listener is removed first, so no model change can restart the timer after it is
    // cancelled.
    refreshTimer.cancel();
  }

  static List<AxisMarker> getCursorMarkers(PdfChartHandler handler) {
    return handler.cursorMarkers;
  }

  static List<AxisMarker> getDataMarkers(PdfChartHandler handler) {
    return handler.dataMarkers;
  }

  /** Plot change events are passed on only while the flag is set; a refresh clears it meanwhile. */
  static AtomicBoolean getNotifyFlag(PdfChartHandler handler) {
    return handler.notifyFlag;
  }

  static RangeDataset getRangeDataset(PdfChartHandler handler) {
    return handler.rangeDataset;
  }

  static double getReferenceValue(PdfChartHandler handler) {
    return handler.referenceValue;
  }

  static ProbabilityModel modelOf(PdfChartHandler handler) {
    return handler.model;
  }

  static List<CalcPoint> pointsOf(PdfChartHandler handler) {
    return handler.points;
  }

  /** A new distribution: the chart is refreshed once the changes settle. */
  static void onModelChange(PdfChartHandler handler, ModelChangeEvent event) {
    handler.refreshTimer.restart();
  }

  /** Refills the points, the bars and the density line from the model's distribution. */
  static void refresh(PdfChartHandler handler) {
    // The new points are built before the flag is cleared, so reading the model does not hold back
    // plot events for longer than the swap.
    PriceModel priceModel = handler.model == null ? null : handler.model.getPriceModel();
    List<CalcPoint> newPoints = new ArrayList<>();
    if (priceModel != null) {
      for (RangeProbability range : priceModel.getRanges()) {
        newPoints.add(new CalcPoint(range.getRange().getStart(), range.getRange().getWidth()));
      }
    }
    // Clearing and refilling the series fires many change events; with the flag off they are not
    // passed on, and the finally block turns it back on even if filling throws.
    handler.notifyFlag.set(false);
    try {
      synchronized (handler.points) {
        handler.points.clear();
        handler.points.addAll(newPoints);
      }
      handler.rangeSeries.clear();
      handler.densitySeries.clear();
      if (priceModel != null) {
        ModelValues values = new ModelValues(priceModel);
        SeriesUpdater bars = new SeriesUpdater(handler, values, null, handler.rangeSeries);
        CalcSeriesUpdater line = new CalcSeriesUpdater(handler, values, handler.densitySeries);
        for (CalcPoint point : newPoints) {
          // Each point goes to both updaters in turn, so the bars and the line are built from the
          // same list.
          bars.accept(point);
          line.addPoint(point);
        }
      }
    } finally {
      handler.notifyFlag.set(true);
    }
    // Set even when the model had no distribution and both series stayed empty; the cursor layer
    // draws only once this is true.
    handler.ready = true;
    // A single change event after the fill stands in for the suppressed ones and redraws the chart
    // once.
    handler.plot.setNotify(true);
  }

  /** Keeps the chart drawn at the panel's own size instead of scaling it. */
  static void relayout(PdfChartHandler handler) {
    ChartPanel panel = handler.chartPanel;
    // ChartPanel scales its image when the panel outgrows the maximum draw size; raising the
    // maximum to the panel size, but never below the minimum, keeps it drawn at full size, e.g. a
    // panel 1200 wide with minimum 300 gets maximum 1200.
    panel.setMaximumDrawWidth(Math.max(panel.getWidth(), panel.getMinimumDrawWidth()));
    panel.setMaximumDrawHeight(Math.max(panel.getHeight(), panel.getMinimumDrawHeight()));
    handler.revalidate();
    handler.repaint();
  }

  static void updateDataArea(PdfChartHandler handler, Rectangle2D area) {
    // Cloned, so later changes the caller makes to its own rectangle do not move the markers.
    handler.dataArea = (Rectangle2D) area.clone();
  }

  /** Sets the markers to the density and the bar probability at the mouse's x position. */
  private void updateMarkers(int x) {
    // Read once, so the bounds check and the pixel-to-price conversion use the same area even if a
    // redraw replaces it meanwhile.
    Rectangle2D area = dataArea;
    List<AxisMarker> cursor = new ArrayList<>();
    List<AxisMarker> data = new ArrayList<>();
    // A pointer outside the area, or any move before an area was recorded, leaves both lists
    // empty, which clears the markers.
    if (area.getWidth() > 0 && x >= area.getMinX() && x <= area.getMaxX()) {
      double price = plot.getDomainAxis().java2DToValue(x, area, plot.getDomainAxisEdge());
      for (int i = 0; i < rangeSeries.getItemCount(); i++) {
        // Every item in rangeSeries must be a RangeDataItem for this cast; the scan runs in x
        // order with inclusive ends, so a price on the border of two bars matches the lower bar
        // and the loop stops there.
        RangeDataItem item = (RangeDataItem) rangeSeries.getDataItem(i);
        if (item.getStart().doubleValue() <= price && price <= item.getEnd().doubleValue()) {
          data.add(new ValueMarker(item.getYValue(), ProbabilityColors.FILL_COLOR));
          // A bar with no density point at its x gets only the probability marker.
          int index = densitySeries.indexOf(item.getX());
          if (index >= 0) {
            cursor.add(new ValueMarker(densitySeries.getY(index).doubleValue(), ProbabilityColors.ACCENT_COLOR));
          }
          break;
        }
      }
    }
    // The lists are built outside the locks and copied in, so code reading the markers under these
    // locks sees either the old set or the new one.
    synchronized (cursorMarkers) {
      cursorMarkers.clear();
      cursorMarkers.addAll(cursor);
    }
    synchronized (dataMarkers) {
      dataMarkers.clear();
      dataMarkers.addAll(data);
    }
    chartPanel.repaint();
  }

  /** A value of the chart shown on the axis at the cursor. */
  private final class ValueMarker extends AxisMarker {
    private final double value;
    private final Color color;

    ValueMarker(double value, Color color) {
      this.value = value;
      this.color = color;
    }

    @Override
    public Contract2 getContract() {
      return contract;
    }

    @Override
    public double getValue() {
      return value;
    }

    @Override
    public ChartColorMgr getColorMgr() {
      return COLORS;
    }

    @Override
    public boolean isVisible(MarkerType type) {
      // Shown only as the data value at the cursor, for no other marker type.
      return type == MarkerType.DATA_AT_CURSOR;
    }

    @Override
    public Color getColor(MarkerType type) {
      return color;
    }

    @Override
    public Color getSecondaryColor() {
      return Color.WHITE;
    }
  }

  /** The values of a price model at the points of the price axis. */
  private static final class ModelValues implements StrikeValueCalculator, SecondaryValueCalculator {
    private final PriceModel priceModel;

    ModelValues(PriceModel priceModel) {
      this.priceModel = priceModel;
    }

    /**
     * Both value methods return the model's probability at the point's strike.
     */
    @Override
    public double valueAt(CalcPoint point) {
      return priceModel.probabilityAt(point.getStrike());
    }

    @Override
    public double strikeValueAt(CalcPoint point) {
      return priceModel.probabilityAt(point.getStrike());
    }

    /**
     * Probability divided by band width, e.g. probability 0.05 over a band 2.5 wide gives a
     * density of 0.02.
     */
    @Override
    public double density(CalcPoint point) {
      // A band without width has no density.
      return point.getWidth() > 0 ? priceModel.probabilityAt(point.getStrike()) / point.getWidth() : Double.MAX_VALUE;
    }

    @Override
    public double cumulative(CalcPoint point) {
      // Probability below the band's upper edge, taken as strike plus width.
      return priceModel.probabilityBelow(point.getStrike() + point.getWidth());
    }

    @Override
    public double complementary(CalcPoint point) {
      // For example, a cumulative value of 0.7 gives 0.3.
      return 1 - cumulative(point);
    }
  }
}
