/*
 * Places a sidecar dialog so its pointer lines up with the vertical middle of a given component,
 * measured within the owner window or its docked window. The constructor accepts RIGHT, accepts
 * LEFT only when SidecarDialog.getFlags returns non-null, and throws for every other side,
 * including null. When flags are non-null and the controller reports a side other than the
 * configured one, getPadding and getDialogLocation defer to the superclass. Otherwise both measure
 * the component's offset inside the anchor that getAnchor returns.
 */
package veldaren.sidecar;

import feature.desktop.DockableWindow;
import feature.spreadbuilder.ui.SpreadBuilderSidecar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.SwingUtilities;

import jutils.StringUtils;

public class ComponentPointerSidecarStrategy extends SpreadBuilderSidecar {
    private final Component component;
    private final SidecarSideLocation location;

    public ComponentPointerSidecarStrategy(Window window, Component component, SidecarSideLocation sidecarSideLocation) {
        super(window);
        StringUtils[] flags = SidecarDialog.getFlags();
        this.location = sidecarSideLocation;
        this.component = component;
        if (sidecarSideLocation == SidecarSideLocation.RIGHT) {
            return;
        }
        // Reached only for non-RIGHT sides: with null flags even LEFT throws, and TOP, BOTTOM or
        // null always throw.
        if (flags == null || sidecarSideLocation != SidecarSideLocation.LEFT) {
            throw new IllegalArgumentException(sidecarSideLocation + " location is not supported in ComponentPointerSidecarStrategy yet");
        }
    }

    @Override
    public int getPadding(SidecarDialog sidecarDialog) {
        StringUtils[] flags = SidecarDialog.getFlags();
        if (flags != null && this.getController().getSideLocation(sidecarDialog) != this.location) {
            return super.getPadding(sidecarDialog);
        }
        // Component top within the anchor, plus half its height, minus half the pointer size,
        // centres the pointer on the component: y 100, height 40 and pointer 20 give 110.
        return SwingUtilities.convertPoint(this.component, 0, 0, this.getAnchor()).y + this.component.getHeight() / 2 - this.getPointerSize() / 2;
    }

    @Override
    public Point getDialogLocation(SidecarDialog sidecarDialog) {
        StringUtils[] flags = SidecarDialog.getFlags();
        if (flags != null && this.getController().getSideLocation(sidecarDialog) != this.location) {
            return super.getDialogLocation(sidecarDialog);
        }
        Rectangle rectangle = this.getOuterBounds();
        SidecarSideLocation sidecarSideLocation = this.getController().getSideLocation(sidecarDialog);
        Dimension dimension = this.getController().getDialogSize(sidecarDialog);
        Point point = SwingUtilities.convertPoint(this.component, 0, 0, this.getAnchor());
        // Moves the outer bounds up by the component's offset in the anchor, since getPadding adds
        // that same offset back from the dialog's top: outer y 300 with the component at y 120
        // gives 180.
        rectangle.y -= point.y;
        // BOTTOM and RIGHT use the rectangle's height and width fields as coordinates, while LEFT
        // and TOP subtract the dialog size from x or y.
        switch (sidecarSideLocation) {
            case BOTTOM: {
                return new Point(rectangle.x, rectangle.height);
            }
            case LEFT: {
                return new Point(rectangle.x - dimension.width, rectangle.y);
            }
            case TOP: {
                return new Point(rectangle.x, rectangle.y - dimension.height);
            }
            case RIGHT:
            default: {
                return new Point(rectangle.width, rectangle.y);
            }
        }
    }

    // The docked window of a dockable owner, otherwise the owner itself
    private Component getAnchor() {
        // The docked window is considered only when flags are non-null; otherwise the owner window
        // is always the anchor.
        StringUtils[] flags = SidecarDialog.getFlags();
        if (flags != null && this.getWindow() instanceof DockableWindow
                && ((DockableWindow) this.getWindow()).getDockedWindow() != null) {
            return ((DockableWindow) this.getWindow()).getDockedWindow();
        }
        return this.getWindow();
    }
}
