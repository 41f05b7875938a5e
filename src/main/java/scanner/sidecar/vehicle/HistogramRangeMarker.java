/*
 * Turns a horizontal mouse drag over a histogram into a value range on the grid's model, and a
 * double click resets that range to unbounded. A press records its x position. Each drag step and
 * the release map the start and current x positions onto the histogram's bounds and set the range
 * from them. The release then clears the start, so later events need a new press.
 */
package scanner.sidecar.vehicle;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import cybezo.GridView;

import scanner.histogram.ScanHistogramResponse;

/**
 * Lets the user mark a range on a histogram by dragging across its bins; a double click opens
 * the range again.
 */
class HistogramRangeMarker extends MouseAdapter {
    private final HistogramPanel panel;
    /**
     * -1 means no press is in progress, so mark does nothing.
     */
    private int startX = -1;

    HistogramRangeMarker(HistogramPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        startX = e.getX();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        mark(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        mark(e);
        startX = -1;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            panel.getGrid().getModel().setRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
        }
    }

    private void mark(MouseEvent e) {
        GridView grid = panel.getGrid();
        ScanHistogramResponse response = grid.getModel().getResponse();
        // nothing to mark without bins, or for a plain click
        if (startX < 0 || startX == e.getX() || response == null || response.getBinWidth() <= 0) {
            return;
        }
        // The width is kept at least 1, so the division in toValue never divides by zero.
        int width = Math.max(1, grid.getComponent().getWidth());
        grid.getModel().setRange(toValue(response, startX, width), toValue(response, e.getX(), width));
    }

    private static double toValue(ScanHistogramResponse response, int x, int width) {
        // The share is clamped to the range 0 to 1, so positions outside the component give the
        // bounds. For example, x 50 of width 200 with bounds 10 to 30 gives a share of 0.25 and a
        // value of 15.
        double share = Math.max(0, Math.min(1, (double) x / width));
        return response.getLowerBound() + share * (response.getUpperBound() - response.getLowerBound());
    }
}
