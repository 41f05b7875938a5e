/*
 * Checks the zoom band that zoomFor picks for a panel width. zoomAt turns a factor into a width by
 * multiplying by 14 when LayoutMode is active, and by 11 otherwise, then rounding. With 11: 1.9
 * gives 20.9, rounded to 21, and maps to P_125, while 0.5 gives 5.5, rounded to 6, and maps to
 * P_50. A width of 0 also gives P_50.
 */
package feature.webapp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teamdev.jxbrowser.zoom.ZoomLevel;
import org.junit.jupiter.api.Test;
import twslaunch.LayoutMode;

/** Embedded web panels: the zoom level picked for the panel width. */
class WebPanelZoomTest {
    /**
     * Math.round rounds halves up: 1.5 × 11 = 16.5 becomes 17.
     */
    private static ZoomLevel zoomAt(double zoom) {
        return WebPanelUtils.zoomFor((int) Math.round(zoom * (LayoutMode.isActive() ? 14 : 11)));
    }

    @Test
    void widthMapsToTheZoomBand() {
        assertEquals(ZoomLevel.P_125, zoomAt(1.9));
        assertEquals(ZoomLevel.P_110, zoomAt(1.7));
        assertEquals(ZoomLevel.P_100, zoomAt(1.5));
        assertEquals(ZoomLevel.P_90, zoomAt(1.4));
        assertEquals(ZoomLevel.P_80, zoomAt(1.3));
        assertEquals(ZoomLevel.P_75, zoomAt(1.2));
        assertEquals(ZoomLevel.P_67, zoomAt(1.05));
        assertEquals(ZoomLevel.P_50, zoomAt(0.5));
        assertEquals(ZoomLevel.P_50, WebPanelUtils.zoomFor(0));
    }
}
