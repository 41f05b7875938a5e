/*
 * On a mouse press in the chart, selects the markers found at the event through InsideChartPanel.
 * It then focuses the plot's JTable and replays the press to every mouse listener registered on
 * that table, with the point moved into table coordinates.
 */
package com.ib.chart.insidechart;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jclient.ComponentFinder;

import org.jfree.chart.JFreeChart;

/**
 * Mouse listener with a purpose to forward chart mouse interactions to the JTable.<br>
 */
class TableMouseForwarder extends MouseAdapter {

    final JFreeChart chart;
    final InsideChartPanel panel;

    TableMouseForwarder(InsideChartPanel panel, JFreeChart chart) {
        super();
        this.panel = panel;
        this.chart = chart;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        InsideChartPanel.selectMarkers(panel, InsideChartPanel.findMarkers(panel, e), e);

        InsideCategoryPlot plot = (InsideCategoryPlot) chart.getPlot();
        JTable table = plot.getTable();
        table.requestFocus();
        Point p = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), table);
        MouseEvent te = ComponentFinder.copyMouseEvent(e, e.getX(), e.getY());
        te.setSource(table);
        // Shifts the copy by minus the original x and by p.y minus the original y, so a copy at
        // the original point lands at x 0 and at the table y p.y.
        te.translatePoint(-e.getPoint().x, -e.getPoint().y + p.y);
        for (MouseListener ml : table.getMouseListeners()) {
            ml.mousePressed(te);
        }
    }

}
