package ralrolia.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.jfree.data.DomainInfo;
import org.jfree.data.Range;
import org.junit.jupiter.api.Test;

import com.ib.chart.charting.Chart;

import belvalio.chart.TwsChartSettings;

/** Chart zooming: the stack of zoom levels and the visible range it yields. */
class ZoomControllerTest {

    private final ZoomController zoom = new ZoomController(new DomainInfo() {
        @Override public double getDomainLowerBound(boolean b) { return 100; }
        @Override public double getDomainUpperBound(boolean b) { return 500; }
        @Override public Range getDomainBounds(boolean b) { return new Range(100, 500); }
    });

    private void assertRange(double lo, double hi) {
        Range r = zoom.getRange(true);
        assertEquals(lo, r.getLowerBound());
        assertEquals(hi, r.getUpperBound());
    }

    @Test
    void zoomInShowsTopLevelAndZoomOutReturnsToPrevious() {
        assertRange(100, 500);
        zoom.zoomIn(200, 400);
        zoom.zoomIn(300, 250);
        assertRange(250, 300);
        assertTrue(zoom.isZoomed());
        zoom.zoomOut();
        assertRange(200, 400);
        zoom.zoomOut();
        assertRange(100, 500);
        assertFalse(zoom.isZoomedOut());
        zoom.zoomIn(300, 300);
        assertRange(100, 500);
    }

    @Test
    void expansionOnlyRaisesUpperLimitAndResetClearsIt() {
        zoom.setExpansion(400);
        assertEquals(500, zoom.getUpperLimit());
        zoom.setExpansion(900);
        assertEquals(900, zoom.getUpperLimit());
        assertRange(100, 900);
        zoom.zoomIn(150, 200);
        zoom.reset();
        assertRange(100, 500);
    }

    @Test
    void shiftIsClampedToBoundsAndReplacesTopLevel() {
        TwsChartSettings settings = new TwsChartSettings();
        zoom.setChart(new Chart(settings, null, null));
        zoom.shiftRange(new Range(50, 300));
        assertRange(100, 500);
        zoom.zoomIn(200, 300);
        zoom.shiftRange(new Range(50, 300));
        assertRange(100, 300);
        assertFalse(zoom.isZoomed());
        assertEquals(100, settings.getRangeStack().peekFirst().getLowerBound());
        zoom.shiftRange(new Range(600, 700));
        assertRange(600, 700);
    }
}
