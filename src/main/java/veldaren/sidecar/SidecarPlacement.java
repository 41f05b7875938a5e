package veldaren.sidecar;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Computes where a sidecar goes and how large it is for a given side. SidecarManager compares
 * these results across sides to place sidecar pairs.
 */
public interface SidecarPlacement {
    public static final int DEFAULT_MARGIN = 10;

    Point getLocation(SidecarDialog sidecarDialog, SidecarSideLocation sidecarSideLocation);

    Dimension getSize(SidecarDialog sidecarDialog, SidecarSideLocation sidecarSideLocation);

    SidecarSideLocation getSideLocation(SidecarDialog sidecarDialog);

    Point getOffset(SidecarDialog sidecarDialog);

    int getGap();

    int getSpacing(SidecarDialog sidecarDialog);

    int getMinSpacing();

    SidecarDisplayMode getDisplayMode();

    Point adjustLocation(SidecarDialog sidecarDialog, Point point);

    WindowFadeAnimation$WindowFadeAnimationSpeed getAnimationSpeed();

    Point adjustSize(SidecarDialog sidecarDialog, Point point);

    SidecarSideLocation[] getSideLocations();

    default SidecarSideLocation sideLocationOf(SidecarDialog sidecarDialog) {
        return getSideLocation(sidecarDialog);
    }

    /** The side the sidecar goes on. */
    default SidecarSideLocation locate(SidecarDialog sidecarDialog) {
        return getSideLocation(sidecarDialog);
    }

    /** The side the sidecar goes on; the same as getSideLocation. */
    default SidecarSideLocation getSide(SidecarDialog sidecarDialog) {
        return getSideLocation(sidecarDialog);
    }

    /** Width of the strip between a window and the sidecar at its side. */
    default int getSideWidth() {
        return getGap();
    }

    /** Where the sidecar goes on its side. */
    default Point locationFor(SidecarDialog sidecarDialog) {
        return getLocation(sidecarDialog, getSideLocation(sidecarDialog));
    }

    /** The point adjusted for an automatically placed sidecar (see adjustLocation). */
    default Point adjust(SidecarDialog sidecarDialog, Point point) {
        return adjustLocation(sidecarDialog, point);
    }

    /** The point adjusted back for the sidecar's size (see adjustSize). */
    default Point adjustBack(SidecarDialog sidecarDialog, Point point) {
        return adjustSize(sidecarDialog, point);
    }

    /** Width the sidecar's frame gives up for the pointer at its side (see getMinSpacing). */
    default int getOffset() {
        return getMinSpacing();
    }

    /** How far below the sidecar's top its pointer sits. */
    default int getAnchorOffset(SidecarDialog sidecarDialog) {
        Point offset = getOffset(sidecarDialog);
        return offset == null ? 0 : offset.y;
    }

    /** How fast the sidecar fades in and out. */
    default WindowFadeAnimation$WindowFadeAnimationSpeed getAnimationSettings() {
        return getAnimationSpeed();
    }
}
