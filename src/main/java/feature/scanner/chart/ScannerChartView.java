package feature.scanner.chart;

import com.ib.chart.Charts;
import com.ib.chart.axis.CrosshairUpdater;
import com.ib.chart.renderer.EntitySelector;

import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.JComponent;

import jclient.Contract2;

import jutils.StringUtils;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

import scanner.chart.ChartColors;
import scanner.chart.ChartView;
import scanner.chart.ScanMetrics;
import feature.scanner.chart.ScanResultSource;

/**
 * Scatter chart view of the scan results.
 **/
public final class ScannerChartView implements ChartView {

   // the default difference in font size from the container
   public static final int DEFAULT_SIZE_DELTA = -2;   
   
   /** selection listeners */
   private final List<Consumer<Integer>> listeners;

   private final CrosshairUpdater crosshairUpdater;
   private final BondTooltipGenerator tooltipGenerator;
   private final ScannerPlot plot;
   private final ChartPanel chartPanel;
   private final EntitySelector entitySelector;
   private JFreeChart chart;
   private final JComponent glue;

   /**
    * Default ctor.
    * @param metrics
    */
   public ScannerChartView(ScanMetrics metrics) {
      // Must exist before createChartPanel, which registers it as a mouse and chart mouse
      // listener.
      crosshairUpdater = new CrosshairUpdater(true, true);
      tooltipGenerator = new BondTooltipGenerator();
      // The panel gets this view before plot is assigned. A setFont during its construction sees a
      // null plot, which ScannerChartPanel checks for.
      chartPanel = createChartPanel();
      // Needs the panel. Must be set before createChart, which adds it as a chart change listener.
      entitySelector = createEntitySelector(chartPanel);
      glue = (JComponent) Box.createGlue(); // treat our component as glue for now
      listeners = new ArrayList<>();
      plot = new ScannerPlot (metrics, tooltipGenerator);

      this.plot.setDomainCrosshairPaint(ChartColors.getCrosshairPaint());
      this.plot.setRangeCrosshairPaint(ChartColors.getCrosshairPaint());
      this.plot.setDomainCrosshairVisible(true);
      this.plot.setRangeCrosshairVisible(true);
      // Runs after plot is assigned, since setRangeAxis uses it.
      setRangeAxis (metrics);

      // create the default chart
      chart = createChart (plot, metrics);

      chartPanel.setChart(chart);
      
      // Only here are the flags set, to a four-element array. While they are null, getComponent
      // returns the glue and setRangeAxis skips the axis labels.
      if (!StringUtils.isInitialized()) {
         ScannerPlot.setFlags(new String[4]);
      }
   }
   
   /**
    * Returns the component to package with the view.
    */
   @Override
   public JComponent getComponent() {
      String[] arr_s = ScannerPlot.getFlags();
      
      // The chart panel only when the flags are set and the panel exists; in every other case the
      // glue.
      return arr_s != null ? chartPanel != null ? chartPanel : this.glue : this.glue;
   }
   
   /**
    * Sets the font for the chart panel.
    * @param font
    */
   @Override
   public void setChartFont(Font font) {
      chartPanel.setFont(font);
   }
   
   /**
    * Creates and returns our chart object.
    * @param plot
    * @param rangeAxis
    */
   private JFreeChart createChart(XYPlot plot, ScanMetrics rangeAxis) {
      // No title and no legend. The chart is built after the panel, so the panel starts without
      // one.
      JFreeChart chart = new JFreeChart(null, null, plot, false); // ditch the legend
      chart.setBackgroundPaint(ChartColors.getChartBackground());
      chart.addChangeListener(entitySelector);
      
      return chart;
   }
   
   /**
    * Adds the given listener to this chart.
    * @param listener
    */
   @Override
   public void addListener(Consumer<Integer> listener) {
      // Null and duplicate listeners are ignored; the rest are notified in the order they were
      // added.
      if (!listeners.contains(listener) && listener != null)
         listeners.add(listener);
   }
   
   /**
    * Creates, decorates, and returns our chart panel.
    */
   private ChartPanel createChartPanel() {
      // Created with no chart, which the constructor sets later. The properties and save menu
      // entries are off; print and zoom are on.
      ChartPanel panel = new ScannerChartPanel( this, null, false, false, false, true, true);
      
      Charts.turnOffScaling(panel);
      panel.addMouseListener(crosshairUpdater);
      panel.addChartMouseListener(crosshairUpdater);
      panel.addChartMouseListener(new ChartEntityListener( this, panel) );
      panel.setPreferredSize(new Dimension(1000, 600));
      panel.setBackground(ChartColors.getChartBackground());
      
      return panel;
   }
   
   /**
    * Sets the source of the charted data.
    * @param provider
    */
   @Override
   public void setSource (ScanResultSource provider) {
      plot.setSource (provider);
   }
   
   @Override
   public void reset() {
      plot.reset();
      // Drops any zoom so the axes fit the reset data.
      chartPanel.restoreAutoBounds();
   }
   
   /**
    * Sets the metrics of the axes and the axis labels.
    * @param rangeAxis
    */
   @Override
   public void setRangeAxis(ScanMetrics rangeAxis) {
      // Labels are renamed only when the flags are set, and then rangeAxis must be non-null. The
      // metrics always reach the plot.
      String[] arr_s = ScannerPlot.getFlags();
      
      if( arr_s != null ) {
         if( plot == null )
            return;
         plot.getRangeAxis().setLabel(rangeAxis.getRangeMetric().getName());
         plot.getDomainAxis().setLabel(rangeAxis.getDomainMetric().getName());
      }
      plot.setMetrics(rangeAxis);
   }
   
   /**
    * Resets the plot and removes all listeners.
    */
   @Override
   public void destroy() {
      // The panel and chart stay attached; only the data and listeners are dropped.
      plot.reset();
      listeners.clear();
   }
   
   /**
    * @param panel
    */
   private static EntitySelector createEntitySelector(ChartPanel panel) {
      EntitySelector selector = new EntitySelector(panel);
      // Registered for both chart mouse and raw mouse events.
      panel.addChartMouseListener(selector);
      panel.addMouseListener(selector);
      return selector;
   }
   
   /**
    * @param contract
    */
   @Override
   public void setContract(Contract2 contract) {
      plot.setContract(contract);
   }
   
   /**
    * Returns plot
    */
   static ScannerPlot getPlot (ScannerChartView sv) {
      return sv.plot;
   }
   
   /**
    * Returns tooltipGenerator
    */
   static BondTooltipGenerator getTooltipGenerator (ScannerChartView sv) {
      return sv.tooltipGenerator;
   }
   
   /**
    * Returns listeners
    */
   static List getListeners (ScannerChartView sv) {
      // The live list, not a copy; ChartEntityListener iterates it to notify selections.
      return sv.listeners;
   }
}
