/*
 * Tests two selection features. SelectedXYLineAndShapeRenderer shows an item's shape when that
 * DataPoint is selected, or when its series has a single point, even with shapes turned off.
 * SelectableValueMarker swaps between its normal and selected paint and stroke, and fires a change
 * event only when its selection state actually changes.
 */
package com.ib.chart.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ib.chart.data.DataPoint;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;

/** Chart selection drawn: selected points keep their shapes on a line chart, and a selected marker switches paint and stroke. */
class SelectionRenderingTest {

    @Test
    void selectedPointsAndLonePointsShowTheirShapes() {
        XYSeries line = new XYSeries("line");
        line.add(1, 1);
        line.add(2, 2);
        XYSeries lone = new XYSeries("lone");
        lone.add(1, 5);
        XYSeriesCollection data = new XYSeriesCollection(line);
        data.addSeries(lone);
        SelectedXYLineAndShapeRenderer renderer = new SelectedXYLineAndShapeRenderer();
        // With shapes off by default, any visible shape must come from a selection or from the
        // lone-point rule.
        renderer.setBaseShapesVisible(false);
        XYPlot plot = new XYPlot(data, new NumberAxis(), new NumberAxis(), renderer);
        // The renderer is initialised with a scratch graphics and a 100 by 100 area, as a plot
        // draw would do, before item visibility is queried.
        renderer.initialise(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics(),
                new Rectangle2D.Double(0, 0, 100, 100), plot, data, null);
        // This selects series 0, item 1, the point (2, 2); its neighbour (1, 1) stays hidden.
        renderer.select(new DataPoint(data, 0, 1));
        assertFalse(renderer.getItemShapeVisible(0, 0));
        assertTrue(renderer.getItemShapeVisible(0, 1));
        // The lone series has a single point, which shows without being selected.
        assertTrue(renderer.getItemShapeVisible(1, 0));
        renderer.clearSelection();
        // Clearing the selection hides the previously selected point again.
        assertFalse(renderer.getItemShapeVisible(0, 1));
    }

    @Test
    void selectingAMarkerSwapsItsLookAndTellsListenersOnce() {
        BasicStroke thin = new BasicStroke(1), thick = new BasicStroke(3);
        // The arguments are the value, the normal paint and stroke, then the selected paint and
        // stroke, as the assertions below confirm.
        SelectableValueMarker marker = new SelectableValueMarker(10, Color.GRAY, thin, Color.RED, thick);
        List<Object> events = new ArrayList<>();
        marker.addChangeListener(events::add);
        marker.setSelected(true);
        // Selecting an already selected marker changes nothing and fires no event, so only one
        // event is counted.
        marker.setSelected(true);
        assertEquals(Color.RED, marker.getPaint());
        assertEquals(thick, marker.getStroke());
        assertEquals(1, events.size());
        marker.setSelected(false);
        assertEquals(Color.GRAY, marker.getPaint());
        assertEquals(thin, marker.getStroke());
    }
}
