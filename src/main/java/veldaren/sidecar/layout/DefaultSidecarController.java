/*
 * Wraps a sidecar layout and forwards every placement question to it. The wrapped layout's
 * subclass therefore decides gaps, bounds, sides, locations, sizes, padding, pointer offset,
 * dialog layout and fade speed.
 */
package veldaren.sidecar.layout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import veldaren.sidecar.SidecarBehavior;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarSideLocation;
import veldaren.sidecar.WindowFadeAnimation$WindowFadeAnimationSpeed;

/**
 * The placement a sidecar dialog is given: passes every question on to its layout, so the
 * layout's subclass decides.
 */
public class DefaultSidecarController extends SidecarLayout {
    /**
     * Fixed at construction, so a controller always forwards to the same layout.
     */
    private final SidecarLayout layout;

    public DefaultSidecarController(SidecarLayout layout) {
        // The superclass is built from the wrapped layout's display mode and owner, so those
        // inherited values match the layout being forwarded to; a null layout throws a
        // NullPointerException here.
        super(layout.getDisplayMode(), layout.getOwner());
        this.layout = layout;
    }

    /** The layout this controller passes on to. */
    public SidecarLayout getLayout() {
        return layout;
    }

    /**
     * A SidecarLayout method that is not overridden here runs its inherited code on this
     * controller, not on the wrapped layout, so a new overridable method needs a forwarding
     * override like these to reach the layout.
     */
    @Override
    public int getGap() { return layout.getGap(); }

    @Override
    public int getInset() { return layout.getInset(); }

    @Override
    public Rectangle getTargetBounds() { return layout.getTargetBounds(); }

    @Override
    public Rectangle getOwnerBounds() { return layout.getOwnerBounds(); }

    @Override
    public SidecarSideLocation[] getPreferredLocations() { return layout.getPreferredLocations(); }

    @Override
    public SidecarSideLocation getSideLocation(SidecarDialog dialog) { return layout.getSideLocation(dialog); }

    @Override
    public void invalidate() { layout.invalidate(); }

    @Override
    public void saveState() { layout.saveState(); }

    @Override
    public Point locationAt(SidecarDialog dialog, SidecarSideLocation side) { return layout.locationAt(dialog, side); }

    @Override
    public Point computeLocation(SidecarDialog dialog, SidecarSideLocation side) { return layout.computeLocation(dialog, side); }

    @Override
    public Point getDialogLocation(SidecarDialog dialog) { return layout.getDialogLocation(dialog); }

    @Override
    public Point adjustLocation(SidecarDialog dialog, Point point) { return layout.adjustLocation(dialog, point); }

    @Override
    public Point adjustSize(SidecarDialog dialog, Point point) { return layout.adjustSize(dialog, point); }

    @Override
    public int getRackPadding(SidecarDialog dialog) { return layout.getRackPadding(dialog); }

    @Override
    public int getPointerOffset(SidecarDialog dialog) { return layout.getPointerOffset(dialog); }

    @Override
    public Rectangle getMonitorBounds() { return layout.getMonitorBounds(); }

    @Override
    public Dimension getContentSize(SidecarDialog dialog) { return layout.getContentSize(dialog); }

    @Override
    public Dimension getDialogSize(SidecarDialog dialog) { return layout.getDialogSize(dialog); }

    @Override
    public Dimension getDialogSizeAt(SidecarDialog dialog, SidecarSideLocation side) { return layout.getDialogSizeAt(dialog, side); }

    /**
     * The dialog, content and behavior are passed to the wrapped layout unchanged.
     */
    @Override
    public void layoutDialog(SidecarDialog dialog, Container content, SidecarBehavior behavior) { layout.layoutDialog(dialog, content, behavior); }

    @Override
    public WindowFadeAnimation$WindowFadeAnimationSpeed getFadeSpeed() { return layout.getFadeSpeed(); }
}
