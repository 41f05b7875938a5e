/*
 * Checks ValueAxisBoundedRangeModelConnector, which keeps a Swing BoundedRangeModel and a
 * NumberAxis in step in both directions, and ConstrainedRangeNumberAxis, which keeps set ranges
 * inside the range its limit supplier gives. The expected numbers show the model spreading the
 * outer range over 0..10000, so with outer range 0..100 one axis unit is 100 model units. A new
 * outer range arrives through accept, and destroy stops the model from following the axis.
 */
package com.ib.chart.axis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;
import javax.swing.BoundedRangeModel;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.data.Range;
import org.junit.jupiter.api.Test;

/** Scroll bars that follow an axis's visible range and move it, and axes kept inside their data limits. */
class AxisScrollingTest {

    private static NumberAxis axis(double lower, double upper) {
        NumberAxis axis = new NumberAxis();
        axis.setRange(lower, upper);
        return axis;
    }

    @Test
    void scrollBarFollowsTheAxisAndMovesIt() {
        NumberAxis axis = axis(0, 100);
        BoundedRangeModel model = new ValueAxisBoundedRangeModelConnector(axis, false).getModel();
        assertEquals(0, model.getValue());
        // The starting range 0..100 covers the whole outer range, so the thumb spans all 10000
        // units from value 0.
        assertEquals(10000, model.getExtent());

        axis.setRange(20, 40);
        // Range 20..40 maps to value 20 * 100 = 2000 and extent (40 - 20) * 100 = 2000.
        assertEquals(2000, model.getValue());
        assertEquals(2000, model.getExtent());

        model.setValue(5000);
        // Value 5000 moves the lower bound to 50 and keeps the width of 20, giving 50..70.
        assertEquals(new Range(50, 70), axis.getRange());
    }

    @Test
    void verticalScrollBarCountsFromTheTopAndMapsBackToTheSameRange() {
        NumberAxis axis = axis(0, 100);
        BoundedRangeModel model = new ValueAxisBoundedRangeModelConnector(axis, true).getModel();
        axis.setRange(20, 40);
        // A vertical model counts from the top: upper bound 40 of 100 gives (100 - 40) * 100 =
        // 6000.
        assertEquals(6000, model.getValue());
        model.setValue(0);
        // Value 0 is the top, so the 20 wide range moves to the upper end, 80..100.
        assertEquals(new Range(80, 100), axis.getRange());
    }

    @Test
    void newOuterRangeRescalesTheThumbAndTellsListenersOnce() {
        NumberAxis axis = axis(0, 100);
        ValueAxisBoundedRangeModelConnector connector = new ValueAxisBoundedRangeModelConnector(axis, false);
        BoundedRangeModel model = connector.getModel();
        axis.setRange(20, 40);
        AtomicInteger told = new AtomicInteger();
        model.addChangeListener(e -> told.incrementAndGet());

        // Outer range 0..200 means 50 model units per axis unit, so 20..40 becomes value 1000 and
        // extent 1000, while the axis range itself stays put.
        connector.accept(new Range(0, 200));
        assertEquals(1000, model.getValue());
        assertEquals(1000, model.getExtent());
        assertEquals(1, told.get());
        assertEquals(new Range(20, 40), axis.getRange());

        // Passing the same outer range again sends no further change event.
        connector.accept(new Range(0, 200));
        assertEquals(1, told.get());
    }

    @Test
    void destroyedConnectorNoLongerFollowsTheAxis() {
        NumberAxis axis = axis(0, 100);
        ValueAxisBoundedRangeModelConnector connector = new ValueAxisBoundedRangeModelConnector(axis, false);
        connector.destroy();
        axis.setRange(20, 40);
        // The extent is still the 10000 set at construction, so the setRange after destroy was not
        // followed.
        assertEquals(10000, connector.getModel().getExtent());
    }

    @Test
    void zoomAndPanStayInsideTheLimits() {
        ConstrainedRangeNumberAxis axis = new ConstrainedRangeNumberAxis();
        // Without a limit supplier the range is taken as given.
        axis.setRange(-5, 20);
        assertEquals(new Range(-5, 20), axis.getRange());

        axis.setLimitSupplier(() -> new Range(0, 10));
        axis.setRange(8, 12);
        // 8..12 runs past the upper limit 10, so it is shifted down to 6..10 with its width of 4
        // kept.
        assertEquals(new Range(6, 10), axis.getRange());
        axis.setRange(-2, 1);
        // -2..1 starts below 0, so it is shifted up to 0..3.
        assertEquals(new Range(0, 3), axis.getRange());
        axis.setRange(-5, 20);
        // A range wider than the limits is clipped to the limits, 0..10.
        assertEquals(new Range(0, 10), axis.getRange());
        axis.setRange(2, 4);
        assertEquals(new Range(2, 4), axis.getRange());
    }
}
