package feature.futtermstruct.chart;

import java.awt.Component;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;

import com.ib.chart.data.ReadOnlyXYDataset;
import com.ib.chart.data.ReadOnlyXYDatasetAdapter;

import veldaren.wintab.TabletRegistry;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * The chart of a window model: it shows the data its presenter publishes to the model's listeners
 * (term structure series as read-only XY data), one line with point shapes per series, and
 * redraws when the presenter tells that the data was loaded.
 */
public final class ModelChart implements ChartHandler, WintabEventListener {

    private final TabletRegistry model;
    private final JFreeChart chart;
    private final ChartPanel chartPanel;

    public ModelChart(TabletRegistry model) {
        this.model = model;
        chart = ChartFactory.createXYLineChart(null, null, null, null, PlotOrientation.VERTICAL, true, true, false);
        chart.getXYPlot().setRenderer(new XYLineAndShapeRenderer(true, true));
        chartPanel = new ChartPanel(chart);
        model.addListener(this);
    }

    @Override
    public Component getComponent() {
        return chartPanel;
    }

    @Override
    public Component getChartComponent() {
        return chartPanel;
    }

    @Override
    public void destroy() {
        model.removeListener(this);
    }

    @Override
    public void onEvent(WintabEvent event) {
        if (event instanceof ReadOnlyXYDataset) {
            XYDataset dataset = new ReadOnlyXYDatasetAdapter<>((ReadOnlyXYDataset) event);
            SwingUtilities.invokeLater(() -> chart.getXYPlot().setDataset(dataset));
        } else if (event == ChartHandler.LOADING) {
            SwingUtilities.invokeLater(this::redraw);
        }
    }

    /** Draws the data shown again. */
    private void redraw() {
        XYDataset dataset = chart.getXYPlot().getDataset();
        if (dataset instanceof ReadOnlyXYDatasetAdapter) {
            ((ReadOnlyXYDatasetAdapter<?>) dataset).refresh();
        } else {
            chart.fireChartChanged();
        }
    }
}
