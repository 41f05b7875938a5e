/*
 * A plot that turns off user zoom on both axes. Each time annotations are drawn outside a zoom, it
 * first updates the owner's bounds tracker and hover overlay. A redraw flag shared with the owner
 * controls change notifications, so overlay updates made while drawing do not send new plot change
 * events.
 */
package feature.volatilitylab.volatilitycharttool;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.event.PlotChangeEvent;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;

class AnnotatedXYPlot extends XYPlot {
    final ZoomState zoomState;
    final ChartComponents owner;

    AnnotatedXYPlot(ChartComponents owner, ZoomState zoomState) {
        super();
        this.owner = owner;
        this.zoomState = zoomState;
    }

    @Override public boolean isDomainZoomable() {
        return false;
    }

    @Override public boolean isRangeZoomable() {
        return false;
    }

    @Override
    public void drawAnnotations(Graphics2D g2, Rectangle2D dataArea, PlotRenderingInfo info) {
        // While a zoom is in progress the overlays are left as they are and only the annotations
        // are drawn.
        if (zoomState.isZooming()) { super.drawAnnotations(g2, dataArea, info); return; }
        // suppress change notifications while the overlays are updated
        boolean rs = ChartComponents.getRedrawFlag(owner).getAndSet(false);
        ChartComponents.getBoundsTracker(owner).update(dataArea);
        ChartComponents.getHoverOverlay(owner).updateHover(this, dataArea);
        // restore flag
        ChartComponents.getRedrawFlag(owner).compareAndSet(false, rs);
        super.drawAnnotations(g2, dataArea, info);
    }

    @Override
    public void notifyListeners(PlotChangeEvent plotChangeEvent) {
        if (owner == null || !ChartComponents.getRedrawFlag(owner).get()) return; // owner is unset while super() runs
        super.notifyListeners(plotChangeEvent);
    }

}
