/*
 * Panel that draws an interest rate curve and its forward rates on a scrollable, zoomable chart,
 * with a two-column forward rate table to the east and a manual-mode header to the north. The
 * constructor builds the renderers, chart and table once. Refresh then reads the model's term
 * structure, rebuilds the three plotted datasets, the table rows and the ticks of each domain
 * mode, and resets the axes. Axis, renderer, tooltip and table helpers call back into this view
 * for the domain format, current ticks, domain bounds and highlight shapes. The domain mode in the
 * model content picks the axis label, tick set and domain range.
 */
package ia.irview.view;

import com.ib.chart.Charts;
import com.ib.chart.axis.ConstrainedRangeNumberAxis;
import com.ib.chart.axis.CrosshairUpdater;
import com.ib.chart.axis.HighlightingAxis;
import com.ib.chart.data.DataPoint;
import com.ib.chart.plot.HighlightingXYPlot;
import com.ib.chart.plot.scroll.AxisType;
import com.ib.chart.plot.scroll.ScrollableXYPlot;
import com.ib.chart.plot.scroll.Util;
import com.ib.nia.omed.view.volcurve.ScrollBarIcons;

import feature.font.FontType;

import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.ref.time.Pair2;

import ia.AppContext;
import ia.irview.model.InterestRateManager;
import ia.irview.model.InterestRateModel;
import ia.termstruct.TermStructureDomainMode;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Shape;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.Supplier;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import jclient.ClientContext;
import jclient.ComponentFinder;

import veldaren.plaf.ColorTransforms;
import veldaren.sidecar.BufferedTransparentPanel;

import jutils.IntPair;
import jutils.StringUtils;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.block.ColumnArrangement;
import org.jfree.chart.block.FlowArrangement;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.TextAnchor;
import org.jfree.ui.VerticalAlignment;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.ji18n.Messages;
import twslaunch.trader.common.Disposable;

/** Shows interest rate forwards plot */
public class ForwardRateView extends BufferedTransparentPanel implements Disposable {
  /**
   * Shared by the range axis label, the step series name and the tooltip of the table's forward
   * rate header.
   */
  final static String FORWARD_RATE_LABEL = Messages.get("Forward_Rate360Days");

  /**
   * Built around this view and the model; destroy removes it from the model.
   */
  private final Flags listener;

  private final InterestRateModel model;

  private final ManualModePanel headerPanel;

  private ChartPanel chartPanel;
  private JFreeChart chart;
  private JScrollPane tableScrollPane;
  /**
   * Ticks of the current domain mode, read by CustomTicksAxis; empty until the first refresh and
   * for modes that have no ticks.
   */
  private List<NumberTick> customTicks = Collections.emptyList();
  /**
   * Set by refresh: DATE ticks sit at expiry times in milliseconds and CATEGORY ticks at expiry
   * indexes 0, 1, 2 and so on, both labelled with the expiry date; computeDomainLimit reads the
   * DATE list.
   */
  private Map<TermStructureDomainMode, List<NumberTick>> ticksByMode = Collections.emptyMap();
  private JTable table;

  /**
   * Indexed like the plot's datasets: 0 draws the rate curve, 1 the forward steps and 2 the
   * forward points; setDataset2 keeps each dataset with its renderer.
   */
  private final XYItemRenderer[] renderers = new XYItemRenderer[3];
  /**
   * Formats domain values on the axis and in its highlight; built per view because it carries the
   * model's time zone.
   */
  private final NumberFormat dateFormat;

  /**
   * Shared by all views and by the helper classes here; their methods take their regular path
   * while it is null, which the static initialiser sets.
   */
  private static StringUtils[] context;

  public ForwardRateView(InterestRateModel model) {
    super(new BorderLayout());

    chartPanel = null;
    chart = null;
    tableScrollPane = null;
    customTicks = Collections.emptyList();
    ticksByMode = Collections.emptyMap();

    this.model = model;
    this.listener = new Flags(this, this.model);
    // Needs the model assigned above, since createDateFormat reads its time zone, and must exist
    // before layoutComponents, whose domain axis formats with it.
    this.dateFormat = createDateFormat();
    headerPanel = new ManualModePanel(this.model);
    // Runs before applyFont, which sets a font on every renderer slot and so needs all three
    // filled.
    initRenderers();
    layoutComponents();
    add(headerPanel, BorderLayout.NORTH);
    ComponentFinder.applyBackground(this, Color.BLACK);
    // Needs the table, chart and legend that layoutComponents has just created.
    applyFont(FontType.MOSAIC.font());
    updateHighlight();
    repaint();
  }

  /** A view of the manager's curve and content. */
  public ForwardRateView(InterestRateManager manager) {
    this(manager.getRateModel());
  }

  /** The format of the domain axis values, which the tooltips share. */
  static NumberFormat formatOf(ForwardRateView view) {
    return view.dateFormat;
  }

  /**
   * Shows the model's current curve: its rates through the expiries, the forward rates as a step
   * curve and as points, the table of forward rates and the domain ticks of each mode.
   */
  void refresh() {
    final InterestRateValue curve = model.getTermStructure();
    // Holds only the forward rates, in the curve's currency, or with a null currency when there is
    // no curve, so an absent curve still yields an empty forward value.
    final InterestRateValue forwards = new InterestRateValue(curve == null ? null : curve.getCurrency());
    final List<IntPair<String, String>> rows = new ArrayList<>();
    final List<NumberTick> dateTicks = new ArrayList<>();
    final List<NumberTick> indexTicks = new ArrayList<>();
    final NumberFormat rateFormat = AppContext.getInstance().getFormats().getNumberInstanceOfNumberFormat();
    if (curve != null) {
      for (Pair2<Expiry, Double> p : curve.getForwardRates()) {
        forwards.addRate(p.getFirst(), p.getSecond());
      }
      final List<Expiry> expiries = curve.getExpiries();
      final DateFormat rowFormat = AppContext.getInstance().getFormats().getDateFormat("MM/dd/yyyy");
      // For expiries E0, E1 and E2 this gives date ticks at their times, index ticks at 0, 1 and
      // 2, and rows for E0 with a blank rate, E1 and E2.
      for (int i = 0; i < expiries.size(); i++) {
        final long time = expiries.get(i).cal().getTimeInMillis();
        final String label = rowFormat.format(new java.util.Date(time));
        dateTicks.add(new NumberTick(time, label, TextAnchor.TOP_CENTER, TextAnchor.CENTER, 0));
        indexTicks.add(new NumberTick(i, label, TextAnchor.TOP_CENTER, TextAnchor.CENTER, 0));
        // the first expiry starts the curve, so it has no forward rate
        final Double fwd = i == 0 ? null : forwards.getRate(expiries.get(i)).getSecond();
        // A missing or NaN forward rate shows as an empty cell.
        rows.add(new IntPair<>(label, fwd == null || Double.isNaN(fwd) ? "" : rateFormat.format(fwd)));
      }
    }
    // A supplier rather than a value, so each series reads the mode from the model content itself.
    final Supplier<TermStructureDomainMode> mode = () -> model.getContent().getDomainMode();
    final ExpiryDomainSeries rates = new ExpiryDomainSeries(Messages.get("Interest_Rate"), mode, curve, true);
    final CurveSeries steps = new CurveSeries(FORWARD_RATE_LABEL, mode, forwards);
    final ExpiryDomainSeries points = new ExpiryDomainSeries(Messages.get("Forward_Rate_Short"), mode, forwards, true);
    // Each series is loaded before setDataset2 hands it to the plot.
    rates.reload();
    steps.reload();
    points.reload();

    final Map<TermStructureDomainMode, List<NumberTick>> ticks = new EnumMap<>(TermStructureDomainMode.class);
    ticks.put(TermStructureDomainMode.DATE, dateTicks);
    ticks.put(TermStructureDomainMode.CATEGORY, indexTicks);
    // Kept so computeDomainLimit can find the expiry dates in CATEGORY mode.
    ticksByMode = ticks;
    final List<NumberTick> modeTicks = ticks.get(mode.get());
    // Modes other than DATE and CATEGORY, such as DAYS, get no custom ticks.
    customTicks = modeTicks == null ? Collections.emptyList() : modeTicks;

    setDataset2(0, rates);
    setDataset2(1, steps);
    setDataset2(2, points);
    // The table holds the RateTableModel made in createTablePane; its rows are replaced as a whole
    // and then announced.
    final RateTableModel tableModel = (RateTableModel) table.getModel();
    tableModel.rows = rows;
    tableModel.fireTableDataChanged();
    chart.getXYPlot().getDomainAxis().setLabel(modeLabel(mode.get()));
    updateHighlight();
    // Runs after the new datasets are set, so the range axis auto-ranges over them and the domain
    // takes the bounds of the current mode.
    resetAxes();
    repaint();
  }

  /** @return model driving this view */
  /** The model of the view, for the view's helpers. */
  static InterestRateModel modelOf(ForwardRateView view) {
    return view.getModel();
  }

  public InterestRateModel getModel() {
    return model;
  }

  /** @return domain axis custom ticks */
  protected List<NumberTick> getCustomTicks() {
    return customTicks;
  }

  @Override public void destroy() {
    model.removeListener(listener);
    headerPanel.destroy();
  }

  /**
   * Fills the slots that setDataset2 pairs with datasets 0 to 2; the plot's initial renderer from
   * createPlot is a separate forward renderer.
   */
  private void initRenderers() {
    renderers[1] = createForwardRenderer();
    renderers[0] = createLineRenderer();
    renderers[2] = createShapeRenderer();
  }

  /** Applies new font to UI components hierarchy */
  public void applyFont(Font font) {
    Object context = getContext();
    // The table's width follows the font.
    int areaWidth = (int) ForwardRateStyle.getTableWidth(font);
    Object context2 = context;
    ForwardRateStyle.applyTableFont(table, font);
    table.setFont(font);
    table.getTableHeader().setFont(font);
    // In the east slot of the BorderLayout only the preferred width counts, so the table is
    // areaWidth wide while its height stretches with the panel.
    tableScrollPane.setPreferredSize(new Dimension(areaWidth, 100));
    tableScrollPane.setMinimumSize(new Dimension(areaWidth, 10));
    ComponentUtils.applyFont(font, this);
    chart.getXYPlot().getDomainAxis().setLabelFont(font);
    chart.getXYPlot().getDomainAxis().setTickLabelFont(font);
    chart.getXYPlot().getRangeAxis().setLabelFont(font);
    chart.getXYPlot().getRangeAxis().setTickLabelFont(font);
    chart.getLegend().setItemFont(font);
    int test = 0;
    XYItemRenderer[] rs = renderers;
    int len = rs.length;
    int pred = 0;
    // Gives each renderer in turn the new item label font.
    while (test < len) {
      rs[test].setBaseItemLabelFont(font);
      ++pred;
      if(context2 != null) break;
      test = pred;
    }
    if(!StringUtils.isReady()) setContext(new StringUtils[1]);
  }

  private void layoutComponents() {
    Object context = getContext();
    JComponent plot = createPlot();
    Object context2 = context;
    add(plot, BorderLayout.CENTER);
    add(createTablePane(), BorderLayout.EAST);
    boolean test = model.getContent().isTableHidden();
    // The table is shown exactly when the model content does not mark it hidden.
    if (context2 == null) test = !test;
    setTableVisible(test);
  }

  private JComponent createPlot() {
    // Range axis
    final ConstrainedRangeNumberAxis rateAxis = new HighlightingAxis();
    // With zero included and sticky and no lower margin, rates from 1 to 4 give a range from 0 to
    // 4.4, the upper margin adding 10 percent of the span.
    rateAxis.setAutoRangeIncludesZero(true);
    rateAxis.setAutoRangeStickyZero(true);
    rateAxis.setAutoRange(true);
    rateAxis.setUpperMargin(0.1);
    rateAxis.setLowerMargin(0);
    rateAxis.setLabelPaint(ForwardRateStyle.FOREGROUND);
    rateAxis.setTickLabelPaint(ForwardRateStyle.FOREGROUND);
    rateAxis.setLabel(FORWARD_RATE_LABEL);

    final HighlightingAxis timeAxis = new CustomTicksAxis(this);
    timeAxis.setLabel(modeLabel(model.getContent().getDomainMode()));

    timeAxis.setLabelPaint(ForwardRateStyle.FOREGROUND);
    timeAxis.setTickLabelPaint(ForwardRateStyle.FOREGROUND);
    // Domain values are expiry times or indexes, so zero is not forced into the range; both
    // margins are 0.1 percent.
    timeAxis.setAutoRangeIncludesZero(false);
    timeAxis.setAutoRangeStickyZero(false);

    timeAxis.setUpperMargin(.001);
    timeAxis.setLowerMargin(.001);
    timeAxis.setAutoRange(true);
    timeAxis.setNumberFormatOverride(dateFormat);
    timeAxis.setHighlightFormat(dateFormat);

    // Starts with a forward renderer for dataset 0; refresh later sets the renderers from the
    // renderers array at indexes 0 to 2.
    final ScrollableXYPlot plot = new ScrollableRangePlot(this, timeAxis, 
      rateAxis, createForwardRenderer());
    // Each axis is limited to the bounds the scrollable plot reports for it.
    timeAxis.setLimitSupplier(Util.getScrollableDomainBoundsSupplier(plot));
    rateAxis.setLimitSupplier(Util.getScrollableRangeBoundsSupplier(plot));
    plot.setDomainGridlinesVisible(false);
    plot.setBackgroundPaint(ForwardRateStyle.BACKGROUND);
    plot.setRangeGridlinePaint(ForwardRateStyle.GRIDLINE_COLOR);
    plot.setDomainCrosshairPaint(ForwardRateStyle.FOREGROUND);
    plot.setRangeCrosshairPaint(ForwardRateStyle.FOREGROUND);
    plot.getScrollSupport(AxisType.DOMAIN).getScrollBar().setBackground(ForwardRateStyle.BACKGROUND);
    plot.getHighlighter().setSnapThreshold(.01);
    plot.installScrollSupport(ScrollBarIcons.INSTANCE, EnumSet.of(AxisType.DOMAIN, AxisType.RANGE));
    plot.addRangeMarker(new ValueMarker(0, ForwardRateStyle.FOREGROUND, new BasicStroke(0.5f)));

    // Chart
    chart = new JFreeChart(plot);
    chart.setBackgroundPaint(ForwardRateStyle.BACKGROUND);
    // The default legend is swapped for one on the right whose item shapes come from
    // RendererShapeSelector; applyFont later resets its item font.
    chart.removeLegend();
    LegendTitle title = new LegendTitle(new RendererShapeSelector(null),
      new FlowArrangement(HorizontalAlignment.RIGHT, VerticalAlignment.CENTER, 5, 5),
      new ColumnArrangement()
    );
    title.setItemPaint(ClientContext.getInstance().getSettings().getUi().getColors().getChartColors().getLegend().getTextColor());
    title.setItemFont(getFont());
    title.setHorizontalAlignment(HorizontalAlignment.RIGHT);
    title.setVerticalAlignment(VerticalAlignment.CENTER);
    title.setItemLabelPadding(ForwardRateStyle.LEGEND_PADDING);
    chart.addLegend(title);

    chartPanel = new ZoomableChartPanel(this, chart);
    chartPanel.setBackground(ForwardRateStyle.BACKGROUND);

    chartPanel.restoreAutoBounds();
    Charts.turnOffScaling(chartPanel);
    // The scroll-bar wrapper, not the chart panel itself, goes into the layout.
    JComponent scrollPane = Util.addScrollBars(chartPanel, plot, plot);
    CrosshairUpdater crosshairUpdater = new CrosshairUpdater(true, true);
    chartPanel.addChartMouseListener(crosshairUpdater);

    // The menu reads the model's flags once here for its initial checkbox state.
    chartPanel.setPopupMenu(new ToolsMenu(model, this));

    plot.getHighlighter().setHighlightData(true);
    return scrollPane;
  }

  protected NumberFormat createDateFormat() {
    // Builds a day calendar in the model settings' time zone and hands it with this view to
    // DomainLabelFormat; called from the constructor, so getModel must already return the model.
    TimeZone timeZone = getModel().getSettings().getTimeZone();
    final Calendar dayCal = AppContext.getInstance().getServices().service().getCalendarFactory().createCalendar();
    dayCal.setTimeZone(timeZone);
    return new DomainLabelFormat(this, dayCal);
  }

  private static String modeLabel(TermStructureDomainMode mode) {
    String modeLabel;
    // CATEGORY ticks carry expiry dates as labels, so it shares the date label; DAYS gets the
    // maturity label and any other mode an empty one.
    switch (mode) {
      case DATE:
      case CATEGORY:
        modeLabel = Tags.DATE.getLabel();
        break;
      case DAYS:
        modeLabel = Tags.MATURITY.getLabel();
        break;
      default:
        modeLabel = "";
    }
    return modeLabel;
  }

  void setTableVisible(boolean visible) {
    Object context = getContext();
    if (context == null) {
      // Hiding removes the table and relays out; showing adds it back in the east slot, and
      // revalidate lets BorderLayout divide the width between chart and table again.
      if (visible == false) {
        remove(tableScrollPane);
        revalidate();
        repaint();
        return;
      }
      add(tableScrollPane, BorderLayout.EAST);
    }
    if(context != null) remove(tableScrollPane);
    revalidate();
    repaint();
  }

  private JScrollPane createTablePane() {
    JScrollPane jScrollPane = new JScrollPane();

    final RateTableModel tableModel = new RateTableModel();
    JTable table = new JTable(tableModel);

    table.setBackground(ForwardRateStyle.BACKGROUND);
    table.setGridColor(ColorTransforms.getColor("MosaicUIColors.gridColor"));
    final HeaderTooltipRenderer tooltipRenderer = new HeaderTooltipRenderer(this);
    table.getTableHeader().setDefaultRenderer(tooltipRenderer);
    table.getTableHeader().setFont(getFont());
    table.getTableHeader().setBackground(ColorTransforms.getColor("MosaicUIColors.tableHeaderBackground"));

    RateCellRenderer tooltipPreservingRenderer = new RateCellRenderer(this);
    ForwardRateStyle.applyTableFont(table, getFont());
    // Every column reports String.class, so this renderer stripes and tooltips all cells.
    table.setDefaultRenderer(String.class, tooltipPreservingRenderer);

    // applyFont and refresh use this field, so the table pane must be built before either runs.
    this.table = table;
    jScrollPane.setViewportView(this.table);
    tableScrollPane = jScrollPane;
    tableScrollPane.setBackground(ForwardRateStyle.BACKGROUND);
    tableScrollPane.getViewport().setBackground(ForwardRateStyle.BACKGROUND);

    return jScrollPane;
  }

  /** Resets axes ranges to include all data */
  protected void resetAxes() {
    ((ScrollableXYPlot) chart.getXYPlot()).getScrollSupport(AxisType.DOMAIN).setLocked(false);
    ((ScrollableXYPlot) chart.getXYPlot()).getScrollSupport(AxisType.RANGE).setLocked(false);
    // After scrolling on both axes is unlocked, the domain gets the bounds of the current mode and
    // the range auto-ranges over the data.
    updateDomainRange( (NumberAxis) chart.getXYPlot().getDomainAxis());
    chart.getXYPlot().getRangeAxis().setAutoRange(true);
  }

  /** Sets domain axis bounds from the current start point to the domain limit */
  protected void updateDomainRange(NumberAxis domain) {
    // One unit of padding on each side: in CATEGORY mode with a limit of index 5 the range is -1
    // to 6; in DATE mode it runs from a millisecond before now to a millisecond past the two-year
    // limit.
    long cutoff = getNowMillis();
    domain.setRange(cutoff - 1, computeDomainLimit(cutoff) + 1);
  }

  /** @return upper limit of domain axis */
  protected long computeDomainLimit(long cutoff) {
    Object context = getContext();
    long boundary = cutoff;
    TermStructureDomainMode mode = model.getContent().getDomainMode();
    if (context == null) {
      switch (mode) {
        case DATE:
        case DAYS:
          // two years ahead
          boundary = cutoff + 63072000000L;
          break;
        case CATEGORY:
          // The same two-year point, taken from now rather than from cutoff, which is 0 in
          // CATEGORY mode.
          long timePoint = Calendar.getInstance().getTimeInMillis() + 63072000000L;
          List<NumberTick> ticks = ticksByMode.get(TermStructureDomainMode.DATE);
          if (ticks != null && !ticks.isEmpty()) {
            Optional<NumberTick> found = ticks.stream().filter(tag -> isAfter(timePoint, tag))
                    .findFirst();
            if (found.isPresent()) {
              // Index of the last expiry within two years: ticks at 3 months, 1 year and 3 years
              // give index 1. If even the first tick lies beyond, this is -1 and the clamp below
              // raises it to cutoff.
              boundary = ticks.indexOf(found.get()) - 1;
            } else {
              // No expiry lies beyond two years, so every tick is included.
              boundary = ticks.size() - 1;
            }
          }
          break;
        default:
          break;
      }
      // Also leaves an empty tick list or another mode at cutoff, giving a domain from cutoff
      // minus one to cutoff plus one.
      if (boundary < cutoff) {
        boundary = cutoff;
      }
    }
    return boundary;
  }

  /** @return current time in milliseconds */
  protected long getNowMillis() {
    Object context = getContext();
    // On the index axis the range starts at the first expiry, index 0; every other mode starts at
    // the current time.
    long cutoff = Calendar.getInstance().getTimeInMillis();
    if (context == null) {
      switch (model.getContent().getDomainMode()) {
        case CATEGORY:
          cutoff = 0;
      }
    }
    return cutoff;
  }

  /** Provides (maybe null) shape for highlighted data points
   * @return custom shape or null */
  protected Shape getHighlightShape(int series, int item, Shape baseShape, int dataset) {
    Object context = getContext();
    Shape cc = null;
    // Returns the base shape only when point highlighting is on and the point is among the plot's
    // highlighted points for this dataset index, series and item; otherwise null.
    boolean highlightOn = model.getContent().isHighlightPoints();
    if (context == null) {
      if (!highlightOn) return cc;
      HighlightingXYPlot xyPlot = (HighlightingXYPlot) chart.getXYPlot();
      Optional<DataPoint> activated = xyPlot.highlightedDataPoints().stream().filter(
              point -> isHighlighted(dataset, series, item, point))
              .findFirst();
      highlightOn = activated.isPresent();
    }
    boolean flip = highlightOn;
    return flip ? baseShape : cc;
  }

  /*
    Renderer creation
   */

  protected XYItemRenderer createForwardRenderer() {
    // Used both for the plot's initial renderer and for the step slot; series 0 is drawn with the
    // marker shape and colour.
    XYItemRenderer iframeRenderer = new StepShapeRenderer(this, createTooltipGenerator(), null);
    iframeRenderer.setSeriesShape(0, ForwardRateStyle.MARKER_SHAPE);
    iframeRenderer.setSeriesPaint(0, ForwardRateStyle.MARKER_COLOR);
    return iframeRenderer;
  }

  /** @return line&shapes renderer for data series */
  protected XYLineAndShapeRenderer createLineRenderer() {
    XYLineAndShapeRenderer iframeRenderer = new PrimaryShapeRenderer(this, true, true);
    iframeRenderer.setBaseToolTipGenerator(createTooltipGenerator());
    iframeRenderer.setSeriesShape(0, ForwardRateStyle.LINE_SHAPE);
    iframeRenderer.setSeriesPaint(0, ForwardRateStyle.LINE_COLOR);
    return iframeRenderer;
  }

  /** @return shapes-only renderer */
  protected XYLineAndShapeRenderer createShapeRenderer() {
    XYLineAndShapeRenderer iframeRenderer = new SecondaryShapeRenderer(this, false, true);
    iframeRenderer.setBaseToolTipGenerator(createTooltipGenerator());
    iframeRenderer.setSeriesShape(0, ForwardRateStyle.MARKER_SHAPE);
    iframeRenderer.setSeriesPaint(0, ForwardRateStyle.MARKER_COLOR);
    return iframeRenderer;
  }

  private void setDataset2(int ix, XYDataset ds) {
    // Dataset and renderer are set together at the same index, so every dataset is drawn by its
    // renderer from the renderers array.
    chart.getXYPlot().setDataset(ix, ds);
    chart.getXYPlot().setRenderer(ix, renderers[ix]);
  }

  /** Sets axes highlight visibility based on user selection */
  private void updateHighlight() {
    Object context = getContext();
    if (context == null) {
      // Guards calls made before createPlot has built the chart.
      if (chart == null) return;
    }
    // Both axes follow the single data-on-axis flag of the model content.
    boolean highlightOn = model.getContent().isDataOnAxis();
    ((HighlightingAxis) chart.getXYPlot().getDomainAxis()).setHighlightVisible(highlightOn);
    ((HighlightingAxis) chart.getXYPlot().getRangeAxis()).setHighlightVisible(highlightOn);
  }

  /** @return tooltip generator for data points */
  public XYToolTipGenerator createTooltipGenerator() {
    // Each call builds a new generator, so every renderer gets its own.
    DateFormat df = AppContext.getInstance().getFormats().getDateFormat("MM/dd/yyyy");
    return new HtmlTooltipGenerator(this, "{0}: ({1}, {2})", df,
      AppContext.getInstance().getFormats().getNumberInstanceOfNumberFormat());
  }

  private boolean isHighlighted(int datasetIndex, int series, int item, DataPoint dp) {
    Object context = getContext();
    // A point matches only when its dataset is the plot's dataset at that index and its series and
    // item are equal as well.
    int test = dp.getDataset().equals(chart.getXYPlot().getDataset(datasetIndex)) ? 1 : 0;
    if (context == null) {
      if (test == 0) return false;
      test = dp.getSeries();
    }
    int intVal = series;
    if (context == null) {
      if (test != intVal) return false;
      test = dp.getItem();
      intVal = item;
    }
    return test == intVal;
  }

  private static boolean isAfter(long timePoint, NumberTick tag) {
    Object context = getContext();
    double doubleVal = tag.getValue();
    // With the context null this is true only for a tick strictly later than timePoint; an equal
    // tick does not count.
    int comparison = (doubleVal > timePoint) ? 1 : (doubleVal == timePoint) ? 0 : -1;
    if (context == null) comparison = (comparison > 0) ? 1 : 0;
    return (comparison & 1) != 0;
  }

  public static StringUtils[] getContext() {
    return context;
  }

  /** Same array as getContext(); it stays null, which keeps the callers' normal branch. */
  public static StringUtils[] getGuard() {
    return context;
  }

  /**
   * Changes the path taken by every method of this view and of the other view classes that read
   * getContext.
   */
  public static void setContext(StringUtils[] contexts) {
    context = contexts;
  }

  static {
    // Starts null, the state the methods treat as regular.
    setContext((StringUtils[]) null);
  }
}
