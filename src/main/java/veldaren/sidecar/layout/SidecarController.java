package veldaren.sidecar.layout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import veldaren.sidecar.SidecarBehavior;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarPlacement;
import veldaren.sidecar.SidecarSideLocation;
import veldaren.sidecar.WindowFadeAnimation$WindowFadeAnimationSpeed;

/**
 * Placement of sidecar dialogs beside an owner: which side, where on it, how large, and how the
 * dialog lays out its behavior strip and content.
 */
public interface SidecarController extends SidecarPlacement {

    /** Sides in the order they are tried. */
    SidecarSideLocation[] getPreferredLocations();

    /** Screen location of the dialog's top left corner when placed on the side. */
    Point locationAt(SidecarDialog dialog, SidecarSideLocation side);

    /** Screen location of the dialog on its current side. */
    Point getDialogLocation(SidecarDialog dialog);

    /** Padding of the dialog along the owner's edge. */
    int getRackPadding(SidecarDialog dialog);

    /** Screen bounds of the monitor showing the owner. */
    Rectangle getMonitorBounds();

    /** Screen bounds of what the dialog is placed beside. */
    Rectangle getOwnerBounds();

    /** Preferred size of the dialog's content. */
    Dimension getContentSize(SidecarDialog dialog);

    /** Size of the dialog on its current side. */
    Dimension getDialogSize(SidecarDialog dialog);

    /** Size of the dialog when placed on the side. */
    Dimension getDialogSizeAt(SidecarDialog dialog, SidecarSideLocation side);

    /** Places the content and the behavior strip inside the dialog. */
    void layoutDialog(SidecarDialog dialog, Container content, SidecarBehavior behavior);

    WindowFadeAnimation$WindowFadeAnimationSpeed getFadeSpeed();

    /** Keeps the sides now in use for the next placement. */
    void saveState();

    /** Where the dialog is now. */
    default Point getLocation(SidecarDialog dialog) {
        return getDialogLocation(dialog);
    }

    /** Screen bounds the dialog points at. */
    default Rectangle getAnchorBounds() {
        return getOwnerBounds();
    }

    /** The size the dialog takes on the side. */
    default Dimension getSizeFor(SidecarDialog dialog, SidecarSideLocation side) {
        return getDialogSizeAt(dialog, side);
    }
}
