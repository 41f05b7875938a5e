package com.ib.chart.insidechart;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;

/**
 * Chart panel laid over a table. A press on the chart selects the bar entities under the mouse
 * (Ctrl adds to the selection) and is then handed on to the table.
 */
public class InsideChartPanel extends ChartPanel {

    private static final long serialVersionUID = 1L;

    private final List<ChartEntity> selectedMarkers = new ArrayList<ChartEntity>();

    public InsideChartPanel(JFreeChart chart) {
        super(chart);
        addMouseListener(new TableMouseForwarder(this, chart));
    }

    /** The selected bar entities, in the order they were selected. */
    public List<ChartEntity> getSelectedMarkers() {
        return Collections.unmodifiableList(selectedMarkers);
    }

    /** The bar entities of the panel's plot whose area holds the point of the event. */
    static List<ChartEntity> findMarkers(InsideChartPanel panel, MouseEvent e) {
        List<ChartEntity> found = new ArrayList<ChartEntity>();
        if (!(panel.getChart().getPlot() instanceof InsideCategoryPlot)) {
            return found;
        }
        Point2D p = panel.translateScreenToJava2D(e.getPoint());
        InsideCategoryPlot plot = (InsideCategoryPlot) panel.getChart().getPlot();
        for (Object o : plot.getEntityCollection().getEntities()) {
            ChartEntity entity = (ChartEntity) o;
            if (entity.getArea().contains(p)) {
                found.add(entity);
            }
        }
        return found;
    }

    /**
     * Makes the markers the selection; with Ctrl held they are added to it instead. The panel is
     * repainted when the selection changed.
     */
    static void selectMarkers(InsideChartPanel panel, List<ChartEntity> markers, MouseEvent e) {
        List<ChartEntity> before = new ArrayList<ChartEntity>(panel.selectedMarkers);
        if (!e.isControlDown()) {
            panel.selectedMarkers.clear();
        }
        for (ChartEntity marker : markers) {
            if (!panel.selectedMarkers.contains(marker)) {
                panel.selectedMarkers.add(marker);
            }
        }
        if (!before.equals(panel.selectedMarkers)) {
            panel.repaint();
        }
    }
}
