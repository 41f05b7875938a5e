package scanner.chart;

import feature.scanner.chart.ScanResultSource;

import java.awt.Font;
import java.util.function.Consumer;

import javax.swing.JComponent;

import jclient.Contract2;

/**
 * A chart of scan results that a scanner window shows next to its result list.
 */
public interface ChartView {

   /** The component to place in the window. */
   JComponent getComponent();

   /** Sets the font of the chart. */
   void setChartFont(Font font);

   /** Adds a listener told the index of the result the user picks on the chart. */
   void addListener(Consumer<Integer> listener);

   /** Sets where the charted results come from. */
   void setSource(ScanResultSource source);

   /** Drops the charted data and selection. */
   void reset();

   /** Sets the metrics plotted on the axes. */
   void setRangeAxis(ScanMetrics metrics);

   /** Releases the chart's data and listeners. */
   void destroy();

   /** Marks the result of the given contract on the chart. */
   void setContract(Contract2 contract);
}
