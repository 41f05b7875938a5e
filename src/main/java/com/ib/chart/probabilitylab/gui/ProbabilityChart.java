package com.ib.chart.probabilitylab.gui;

import feature.probabilitylab.calc.CalcPoint;
import feature.probabilitylab.calc.RangeProbability;
import feature.probabilitylab.model.ModelChangeEvent;
import feature.probabilitylab.model.PriceModel;
import feature.probabilitylab.model.ProbabilityModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.ChartProgressEvent;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.ui.TextAnchor;

/**
 * Bar chart of the probability distribution of a {@link ProbabilityModel}: one bar per price range,
 * with the option strikes and hedge probabilities as two rows of labels on the price axis. Overlay
 * panels added with {@link #addPanel} are laid over the chart and re-laid out when it resizes.
 */
public class ProbabilityChart extends JPanel {

  private static final long serialVersionUID = 1L;

  /** Item labels of bars above zero sit above the bar's top, centred. */
  static final ItemLabelPosition POSITIVE_LABEL_POSITION =
      new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_CENTER);
  /** Item labels of bars below zero sit below the bar's bottom, centred. */
  static final ItemLabelPosition NEGATIVE_LABEL_POSITION =
      new ItemLabelPosition(ItemLabelAnchor.OUTSIDE6, TextAnchor.TOP_CENTER);

  /** Set once the user closed the callout; shared by all charts so it is not shown again. */
  private static volatile boolean calloutDismissed;

  private final ProbabilityModel model;
  private final ModelEventListener modelListener = new ModelEventListener(this);
  private final List<CalcPoint> calcPoints = Collections.synchronizedList(new ArrayList<CalcPoint>());
  private final List<RangeProbability> hedgePoints = Collections.synchronizedList(new ArrayList<RangeProbability>());
  private final Map<Component, Integer> panels = new LinkedHashMap<>();
  private final RangeDataset dataset = new RangeDataset();
  private final XYSeries probabilitySeries = new XYSeries("probability", true, false);
  private final XYPlot plot;
  private final ChartPanel chartPanel;
  private final JLayeredPane layers = new JLayeredPane();
  private final ChartView chartView = new ChartView();
  private final RequestQueueWorker requestQueue = new RequestQueueWorker(this);
  private final ScheduledRefresher refresher = new ScheduledRefresher(this);
  private final Runnable refreshTask = this::rebuildSeries;
  private volatile boolean ticksCurrent;
  private volatile boolean closed;

  public ProbabilityChart(ProbabilityModel model) {
    super(new BorderLayout());
    this.model = model;
    dataset.addSeries(probabilitySeries);
    LabelledNumberAxis domainAxis = new LabelledNumberAxis(this, null);
    domainAxis.setAutoRangeIncludesZero(false);
    NumberAxis rangeAxis = new NumberAxis();
    rangeAxis.setNumberFormatOverride(TickLabelStrategy.PERCENT_FORMAT);
    plot = new XYPlot(dataset, domainAxis, rangeAxis, new ColorSeriesRenderer(this));
    plot.setOrientation(PlotOrientation.VERTICAL);
    JFreeChart chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
    // The tick labels are rebuilt on the next paint after a data change; a finished drawing
    // makes them current again.
    chart.addProgressListener(event -> {
      if (event.getType() == ChartProgressEvent.DRAWING_FINISHED) {
        ticksCurrent = true;
      }
    });
    chartPanel = new ChartPanel(chart);
    chartPanel.addComponentListener(new ChartResizeListener(this));
    addComponentListener(new PanelResizeListener(this));
    layers.setLayout(new OverlayLayout());
    layers.add(chartPanel, JLayeredPane.DEFAULT_LAYER);
    add(layers, BorderLayout.CENTER);
    if (model != null) {
      model.addListener(modelListener);
      rebuildSeries();
    }
  }

  /** Lays the panel over the chart in the given layer; it is placed again on every resize. */
  public void addPanel(Component panel, int layer) {
    synchronized (panels) {
      panels.put(panel, Integer.valueOf(layer));
    }
    layers.add(panel, Integer.valueOf(layer));
    if (panel instanceof feature.probabilitylab.gui.ResizablePanel) {
      ((feature.probabilitylab.gui.ResizablePanel) panel).updateLayout();
    }
  }

  /** Stops listening to the model; later query results for this chart are ignored. */
  public void close() {
    closed = true;
    if (model != null) {
      model.removeListener(modelListener);
    }
  }

  /** The session's chart settings, whose colors the probability chart's markers use. */
  static cybezo.settings.ChartWindowConfig getChartSettings() {
    return jclient.ClientContext.getInstance().getChartSettings();
  }

  static boolean isCalloutDismissed() {
    return calloutDismissed;
  }

  static void setCalloutDismissed(boolean dismissed) {
    calloutDismissed = dismissed;
  }

  /** False once the data changed and the axis labels were not drawn again since. */
  boolean areTicksCurrent() {
    return ticksCurrent;
  }

  /** True when the model holds a distribution. */
  boolean hasModel() {
    return model != null && model.getPriceModel() != null;
  }

  /** True when there are points to draw. */
  boolean isDataReady() {
    return !calcPoints.isEmpty();
  }

  /**
   * Adds or replaces the bar of the point in the series: the value is its height, lower and upper
   * the values it was derived from.
   */
  static void addSeriesPoint(XYSeries series, CalcPoint point, double value, double lower, double upper) {
    int index = series.indexOf(Double.valueOf(point.getX()));
    if (index >= 0) {
      series.remove(index);
    }
    series.add(new RangeDataItem(point.getX(), value, point.getWidth(), lower, upper));
  }

  /** Narrows the price axis to the range of the item. */
  static void applyFilter(ProbabilityChart chart, RangeDataItem item) {
    if (item == null || item.getStart() == null) {
      chart.plot.getDomainAxis().setAutoRange(true);
    } else {
      chart.plot.getDomainAxis().setRange(item.getStart().doubleValue(), item.getEnd().doubleValue());
    }
    chart.ticksCurrent = false;
  }

  static List<CalcPoint> getCalcPoints(ProbabilityChart chart) {
    return chart.calcPoints;
  }

  static List<RangeProbability> getHedgePoints(ProbabilityChart chart) {
    return chart.hedgePoints;
  }

  static ChartView getChartView(ProbabilityChart chart) {
    return chart.chartView;
  }

  static RangeDataset getDataset(ProbabilityChart chart) {
    return chart.dataset;
  }

  static ProbabilityModel getModel(ProbabilityChart chart) {
    return chart.model;
  }

  /** The model whose price span the range axis follows. */
  static ProbabilityModel getSummaryModel(ProbabilityChart chart) {
    return chart.model;
  }

  /** The axis range covering the period's prices. */
  static org.jfree.data.Range toRange(feature.probabilitylab.model.PriceSpan period) {
    return new org.jfree.data.Range(period.getLow(), period.getHigh());
  }

  static Map<Component, Integer> getPanels(ProbabilityChart chart) {
    synchronized (chart.panels) {
      return new LinkedHashMap<>(chart.panels);
    }
  }

  static XYPlot getPlot(ProbabilityChart chart) {
    return chart.plot;
  }

  static ValueAxis getRangeAxis(ProbabilityChart chart) {
    return chart.plot.getRangeAxis();
  }

  static Runnable getRefreshTask(ProbabilityChart chart) {
    return chart.model == null ? null : chart.refreshTask;
  }

  static boolean isClosed(ProbabilityChart chart) {
    return chart.closed;
  }

  static boolean isCrosshairHidden(ProbabilityChart chart) {
    return !chart.plot.isRangeCrosshairVisible();
  }

  /** A new distribution: the chart is redrawn through the request queue. */
  static void handleModelChange(ProbabilityChart chart, ModelChangeEvent event) {
    if (chart.closed) {
      return;
    }
    chart.ticksCurrent = false;
    chart.requestQueue.post(chart.refresher);
  }

  /** Refills the points and the bar series from the model's current distribution. */
  private void rebuildSeries() {
    PriceModel priceModel = model == null ? null : model.getPriceModel();
    List<CalcPoint> points = new ArrayList<>();
    List<RangeProbability> ranges = new ArrayList<>();
    if (priceModel != null) {
      for (RangeProbability range : priceModel.getRanges()) {
        points.add(new CalcPoint(range.getRange().getStart(), range.getRange().getWidth()));
        ranges.add(range);
      }
    }
    synchronized (calcPoints) {
      calcPoints.clear();
      calcPoints.addAll(points);
    }
    synchronized (hedgePoints) {
      hedgePoints.clear();
      hedgePoints.addAll(ranges);
    }
    probabilitySeries.setNotify(false);
    probabilitySeries.clear();
    for (int i = 0; i < points.size(); i++) {
      double probability = priceModel.probabilityAt(points.get(i).getStrike());
      addSeriesPoint(probabilitySeries, points.get(i), probability, probability, probability);
    }
    probabilitySeries.setNotify(true);
    ticksCurrent = false;
    chartPanel.repaint();
  }

  /** What the request queue drives: cleared before each request, then updated from its state. */
  final class ChartView {

    /** Forgets the drawn labels so the next paint builds them again. */
    void reset() {
      ticksCurrent = false;
    }

    /** Lets a ready state refresh the chart, then repaints it. */
    void update(AbstractChartState state) {
      if (state.isReady()) {
        state.refresh();
      }
      chartPanel.repaint();
    }
  }

  /** Gives the chart the full size of the layered pane; the overlays place themselves. */
  private final class OverlayLayout implements LayoutManager {

    @Override
    public void addLayoutComponent(String name, Component comp) {
      // The overlays are placed by their own updateLayout.
    }

    @Override
    public void removeLayoutComponent(Component comp) {
      // Nothing is kept per component.
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
      return chartPanel.getPreferredSize();
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
      return chartPanel.getMinimumSize();
    }

    @Override
    public void layoutContainer(Container parent) {
      chartPanel.setBounds(0, 0, parent.getWidth(), parent.getHeight());
    }
  }
}
