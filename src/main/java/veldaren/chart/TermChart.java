package veldaren.chart;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.function.Function;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

import ralrolia.data.DataUpdate;

/**
 * A small term structure chart: a line per series of the data it is given in whole updates. The
 * converter turns the data of an update into the chart's dataset and, when it also describes
 * items, gives the tooltips. The chart is hidden while it has no data.
 */
public class TermChart extends JPanel implements DataTarget {

    private static final long serialVersionUID = 1L;

    private static final Dimension PREFERRED_SIZE = new Dimension(400, 120);

    private final Function<Object, ? extends XYDataset> converter;
    private final JFreeChart chart;

    public TermChart(Function<Object, ? extends XYDataset> converter) {
        super(new BorderLayout());
        this.converter = converter;
        chart = ChartFactory.createXYLineChart(null, null, null, null, PlotOrientation.VERTICAL, false, true, false);
        XYPlot plot = chart.getXYPlot();
        if (converter instanceof XYToolTipGenerator) {
            plot.getRenderer().setBaseToolTipGenerator((XYToolTipGenerator) converter);
        }
        ChartPanel chartPanel = new ChartPanel(chart);
        chartPanel.setPreferredSize(PREFERRED_SIZE);
        add(chartPanel, BorderLayout.CENTER);
        setVisible(false);
    }

    /** The dataset shown, or null while the chart has no data. */
    public XYDataset getDataset() {
        return chart.getXYPlot().getDataset();
    }

    @Override
    public void setData(DataUpdate data) {
        XYDataset dataset = data == null || data.isEmpty() ? null : converter.apply(data.getPayload());
        if (SwingUtilities.isEventDispatchThread()) {
            show(dataset);
        } else {
            SwingUtilities.invokeLater(() -> show(dataset));
        }
    }

    private void show(XYDataset dataset) {
        chart.getXYPlot().setDataset(dataset);
        setVisible(dataset != null);
        revalidate();
    }
}
