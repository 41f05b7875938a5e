package feature.desktop;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import belvalio.InternalFrameConfiguration;

import jutils.StringUtils;

/**
 * Checks whether the saved frames of a desktop fit its bounds and works out how to bring them
 * back: the frames are moved together onto the desktop and, when they span more than it, scaled
 * down together.
 */
final class Checks {

    /** Frames are not shrunk below this share of their size; beyond it they cannot be adjusted. */
    private static final double MIN_SCALE = 0.5;

    private final DesktopConfiguration desktop;
    private final List<InternalFrameConfiguration> frames;
    private final Rectangle area;
    private final Rectangle union;

    /** Checks the frames against the area, or against the desktop's bounds when the area is null. */
    Checks(DesktopConfiguration desktop, List<InternalFrameConfiguration> frames, Rectangle area) {
        this.desktop = desktop;
        this.frames = frames == null ? new ArrayList<>() : frames;
        this.area = area != null ? new Rectangle(area) : new Rectangle(desktop.getBounds());
        Rectangle all = null;
        for (InternalFrameConfiguration frame : this.frames) {
            Rectangle bounds = frame.getBounds();
            if (bounds != null) {
                all = all == null ? new Rectangle(bounds) : all.union(bounds);
            }
        }
        this.union = all;
    }

    /** Whether some frame lies partly or wholly outside the area. */
    boolean needsAdjustment() {
        if (union == null || area.isEmpty()) {
            return false;
        }
        for (InternalFrameConfiguration frame : frames) {
            Rectangle bounds = frame.getBounds();
            if (bounds != null && !area.contains(bounds)) {
                return true;
            }
        }
        return false;
    }

    /** The scale that makes the frames together fit the area; 1 when they fit as they are. */
    double scale() {
        if (union == null || union.width <= 0 || union.height <= 0) {
            return 1.0;
        }
        return Math.min(1.0, Math.min((double) area.width / union.width, (double) area.height / union.height));
    }

    /** Whether moving the frames together, and scaling them no further than MIN_SCALE, fits them in. */
    boolean canAdjust() {
        return union != null && !area.isEmpty() && scale() >= MIN_SCALE;
    }

    /** Moves and scales the checked frames of the container's desktop into the area. */
    static void applyAdjustment(Checks checks, ContainerWindowEntry container) {
        if (checks.union == null) {
            return;
        }
        double scale = checks.scale();
        Rectangle union = checks.union;
        Rectangle area = checks.area;
        for (InternalFrameConfiguration frame : checks.frames) {
            Rectangle bounds = frame.getBounds();
            if (bounds == null) {
                continue;
            }
            int x = area.x + (int) Math.round((bounds.x - union.x) * scale);
            int y = area.y + (int) Math.round((bounds.y - union.y) * scale);
            int width = Math.max(1, (int) Math.round(bounds.width * scale));
            int height = Math.max(1, (int) Math.round(bounds.height * scale));
            frame.setBounds(new Rectangle(x, y, width, height));
        }
        StringUtils.logWarn("Frames of desktop " + checks.desktop.getDisplayName() + " in container "
                + (container == null ? null : container.getName()) + " moved into " + area + " scaled by " + scale);
    }
}
