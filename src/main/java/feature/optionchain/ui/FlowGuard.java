package feature.optionchain.ui;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarRootPane;

/**
 * Root pane of a side panel with enhanced content. Its outline has no corner margin on a top or
 * bottom side, so the content runs flush into the window it is docked to.
 */
public class FlowGuard extends SidecarRootPane {

    public FlowGuard(SidecarDialog window) {
        super(window);
    }

    /**
     * The pointer toward the owner: a triangle on the edge nearest it, its tip on the edge itself
     * since the pane runs flush into the owner.
     */
    public java.awt.Polygon getPointerPolygon(SidecarDialog t) {
        java.awt.Polygon polygon = new java.awt.Polygon();
        veldaren.sidecar.SidecarSideLocation side = t.getSideLocation();
        int width = getWidth();
        int height = getHeight();
        int gap = t.getPlacement().getGap();
        int spacing = t.getPlacement().getSpacing(t);
        int depth = t.getPlacement().getMinSpacing();
        if (side == veldaren.sidecar.SidecarSideLocation.LEFT) {
            polygon.addPoint(width - depth, spacing - gap / 2);
            polygon.addPoint(width, spacing);
            polygon.addPoint(width - depth, spacing + gap / 2);
        } else if (side == veldaren.sidecar.SidecarSideLocation.RIGHT) {
            polygon.addPoint(depth, spacing - gap / 2);
            polygon.addPoint(0, spacing);
            polygon.addPoint(depth, spacing + gap / 2);
        } else if (side == veldaren.sidecar.SidecarSideLocation.TOP) {
            polygon.addPoint(spacing, height - depth);
            polygon.addPoint(spacing + gap / 2, height);
            polygon.addPoint(spacing + gap, height - depth);
        } else if (side == veldaren.sidecar.SidecarSideLocation.BOTTOM) {
            polygon.addPoint(spacing, depth);
            polygon.addPoint(spacing + gap / 2, 0);
            polygon.addPoint(spacing + gap, depth);
        }
        return polygon;
    }
}
