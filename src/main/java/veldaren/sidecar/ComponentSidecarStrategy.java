/*
 * Anchors a sidecar dialog to a component's on-screen bounds and works out which side it attaches
 * to, where it sits and where its pointer points. getTargetBounds refreshes the cached bounds
 * through computeBounds and keeps the previous value when that throws. chooseLocation walks the
 * preferred sides in order and takes the first one with room. computeLocation places the dialog on
 * that side, and computeOffset, computeSideOffset and adjustLocation shift the pointer and the
 * dialog so the pointer reaches the anchor's centre. Many branches depend on whether
 * SidecarDialog.getFlags returns null, and the side and size hooks delegate to one another so that
 * a subclass can override any link in the chain.
 */
package veldaren.sidecar;

import feature.spreadbuilder.ui.SpreadBuilderSidecar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

public class ComponentSidecarStrategy extends SpreadBuilderSidecar
    implements Disposable {
    private final Component component;
    /**
     * Starts as an empty rectangle and is returned unchanged until computeBounds succeeds;
     * subclasses replace it through setBounds.
     */
    private Rectangle bounds = new Rectangle();

    protected Rectangle getBounds2() {
        return this.bounds;
    }

    @Override
    public int getPadding(SidecarDialog controller) {
        return 0;
    }

    protected Component getComponent() {
        return this.component;
    }

    protected void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    @Override
    public SidecarSideLocation[] getPreferredLocations() {
        // A new array on each call, so callers may not change it. The order BOTTOM, RIGHT, LEFT,
        // TOP is the order in which chooseLocation tries sides, and BOTTOM is the default fallback
        // in chooseSideLocation.
        return new SidecarSideLocation[]{
            SidecarSideLocation.BOTTOM, SidecarSideLocation.RIGHT, SidecarSideLocation.LEFT,
            SidecarSideLocation.TOP};
    }

    public ComponentSidecarStrategy(Window window, Component component) {
        super(window);
        this.component = component;
    }

    protected Rectangle computeBounds() {
        Rectangle bounds2;
        StringUtils[] flags = SidecarDialog.getFlags();
        Component component = this.component;
        if (flags != null) {
            // A SizedComponent supplies its size from getExtent, with x as width and y as height,
            // instead of from getBounds.
            if (component instanceof SizedComponent) {
                Point point = ((SizedComponent) this.component).getExtent();
                bounds2 = new Rectangle(0, 0, point.x, point.y);
                if (flags == null) {
                    component = this.component;
                    bounds2 = component.getBounds();
                }
            } else {
                component = this.component;
                bounds2 = component.getBounds();
            }
        } else {
            bounds2 = component.getBounds();
        }
        // Only the location is replaced by the screen position. getLocationOnScreen throws when
        // the component is not showing, and getTargetBounds catches that.
        bounds2.setLocation(this.component.getLocationOnScreen());
        return bounds2;
    }

    @Override
    public Rectangle getTargetBounds() {
        try {
            this.bounds = this.computeBounds();
        } catch (Exception exception) {
            // keeps the last known bounds while the component is not on screen
        }
        return this.bounds;
    }

    // Picks the first preferred side that leaves room for the dialog
    @Override
    protected SidecarSideLocation chooseLocation(SidecarDialog sidecarDialog) {
        StringUtils[] flags = SidecarDialog.getFlags();
        Rectangle outer = this.getOuterBounds();
        Rectangle inner = this.getInnerBounds();
        Dimension frameSize = this.getFrameSize(sidecarDialog);
        int gap = this.getGap();
        SidecarSideLocation[] locations = this.getPreferredLocations();
        int count = locations.length;
        int index = 0;
        while (index < count) {
            SidecarSideLocation location = locations[index];
            // With null flags the first preferred side wins without any room check.
            if (flags == null) {
                return location;
            }
            // Each side needs the anchor plus the frame plus the gap to fit inside the inner
            // bounds. For example, outer height 400, frame 200 and gap 10 make 610, which is less
            // than an inner height of 800, so BOTTOM is chosen. LEFT keeps a further 10 in
            // reserve.
            if (location == SidecarSideLocation.BOTTOM && outer.height + frameSize.height + gap < inner.height) {
                return location;
            }
            if (location == SidecarSideLocation.RIGHT && outer.width + frameSize.width + gap < inner.width) {
                return location;
            }
            if (location == SidecarSideLocation.LEFT && outer.x - frameSize.width - gap - 10 > inner.x) {
                return location;
            }
            if (location == SidecarSideLocation.TOP && outer.y - frameSize.height - gap > inner.y) {
                return location;
            }
            index++;
        }
        // No side fits, so choose between TOP and BOTTOM by space: outer y 500, inner height 800
        // and outer height 200 give 500 > 600, which is false, so BOTTOM.
        return outer.y > inner.height - outer.height ? SidecarSideLocation.TOP : SidecarSideLocation.BOTTOM;
    }

    protected int computeOffset(SidecarDialog sidecarDialog) {
        // The pointer offset along the dialog's side is the anchor's centre minus the dialog's
        // translated position minus 23, clamped to 0 through the dialog's length. For example,
        // anchor x 400, width 100 and dialog x 300 give 127.
        int offset = 0;
        Point location = this.getController().getLocation(sidecarDialog);
        StringUtils[] flags = SidecarDialog.getFlags();
        Point point = this.translatePoint(sidecarDialog, location);
        Rectangle anchorBounds = this.getController().getAnchorBounds();
        Dimension dialogSize = this.getController().getDialogSize(sidecarDialog);
        SidecarSideLocation side = this.getController().getSideLocation(sidecarDialog);
        // With null flags the side's case number from sideIndex is returned instead of an offset.
        if (flags == null) {
            return sideIndex(side);
        }
        switch (side) {
            case BOTTOM:
            case TOP: {
                offset = Math.max(0, Math.min(anchorBounds.x - point.x - 23 + anchorBounds.width / 2, dialogSize.width));
                break;
            }
            case LEFT:
            case RIGHT: {
                offset = Math.max(0, Math.min(anchorBounds.y - point.y - 23 + anchorBounds.height / 2, dialogSize.height));
                break;
            }
            default:
                break;
        }
        return offset;
    }

    @Override
    public int getPointerOffset(SidecarDialog sidecarDialog) {
        return computeSideOffset(sidecarDialog);
    }

    /** The pointer's offset along the side the sidecar is on, kept clear of the side's ends. */
    public int computeSideOffset(SidecarDialog sidecarDialog) {
        // Clamps the raw offset so that the pointer stays at least 60 from the ends of a
        // horizontal side. With a width of 300, an offset of 30 becomes 60 and 280 becomes 240.
        // Vertical sides are capped only at height minus 60.
        int offset = this.computeOffset(sidecarDialog);
        StringUtils[] flags = SidecarDialog.getFlags();
        Dimension dialogSize = this.getController().getDialogSize(sidecarDialog);
        SidecarSideLocation side = sidecarDialog.getSideLocation();
        if (flags == null) {
            return sideIndex(side);
        }
        switch (side) {
            case BOTTOM:
            case TOP: {
                return Math.max(60, Math.min(offset, dialogSize.width - 60));
            }
            case LEFT:
            case RIGHT: {
                return Math.min(offset, dialogSize.height - 60);
            }
            default:
                return offset;
        }
    }

    @Override
    public Point adjustLocation(SidecarDialog sidecarDialog, Point point) {
        // The clamped pointer offset is compared with the raw offset. When clamping pulled the
        // pointer back, the dialog moves along its side by the difference: a raw 280 clamped to
        // 240 adds 40. The given Point is changed in place and returned.
        int pointerOffset = this.getPointerOffset(sidecarDialog);
        StringUtils[] flags = SidecarDialog.getFlags();
        int offset = this.computeOffset(sidecarDialog);
        SidecarSideLocation side = sidecarDialog.getSideLocation();
        // With null flags both values come from sideIndex, and the point moves only when the
        // dialog's side number exceeds pointerOffset.
        if (flags == null) {
            if (sideIndex(side) <= pointerOffset) {
                return point;
            }
            point.y += offset - pointerOffset;
            if (offset > pointerOffset) {
                point.x += offset - pointerOffset;
            }
            return point;
        }
        switch (side) {
            case BOTTOM:
            case TOP: {
                if (offset > pointerOffset) {
                    point.x += offset - pointerOffset;
                }
                return point;
            }
            case LEFT:
            case RIGHT: {
                if (offset > pointerOffset) {
                    point.y += offset - pointerOffset;
                }
                return point;
            }
            default: {
                return point;
            }
        }
    }

    @Override
    public Point computeLocation(SidecarDialog sidecarDialog, SidecarSideLocation sidecarSideLocation) {
        Rectangle rectangle = this.getOuterBounds();
        Dimension dimension = this.getController().getSizeFor(sidecarDialog, sidecarSideLocation);
        StringUtils[] flags = SidecarDialog.getFlags();
        // Centres use the midpoint of the x and width fields minus half the dialog: x 100, width
        // 500 and dialog width 200 give 200.
        int centerX = (rectangle.x + rectangle.width) / 2 - dimension.width / 2;
        int centerY = (rectangle.y + rectangle.height) / 2 - dimension.height / 2;
        switch (sidecarSideLocation) {
            case BOTTOM: {
                if (flags != null) {
                    return this.clampToBounds(new Point(centerX, rectangle.height), dimension);
                }
                break;
            }
            case TOP: {
                if (flags != null) {
                    return this.clampToBounds(new Point(centerX, rectangle.y - dimension.height), dimension);
                }
                break;
            }
            case LEFT: {
                if (flags != null) {
                    return this.clampToBounds(new Point(rectangle.x - dimension.width, centerY), dimension);
                }
                break;
            }
            default:
                break;
        }
        // RIGHT, and every side when flags are null, puts the dialog at x equal to the width
        // field, centred vertically. Every result is clamped to the dialog size by clampToBounds.
        return this.clampToBounds(new Point(rectangle.width, centerY), dimension);
    }

    // Case number of a side as used by the side switches: bottom, top, left, right
    private static int sideIndex(SidecarSideLocation location) {
        switch (location) {
            case BOTTOM:
                return 1;
            case TOP:
                return 2;
            case LEFT:
                return 3;
            case RIGHT:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Holds no resources of its own; subclasses override this and call super.
     */
    @Override
    public void destroy() {
    }

    /** The sides the sidecar may attach to; the preferred ones unless a subclass limits them. */
    public SidecarSideLocation[] getAllowedLocations() {
        return getSupportedSides();
    }

    /** The sides the sidecar supports, in order of preference; the preferred ones by default. */
    public SidecarSideLocation[] getSupportedSides() {
        return getPreferredLocations();
    }

    /** The placement that sizes the sidecar: this strategy. */
    public ComponentSidecarStrategy getSizeProvider() {
        return this;
    }

    /** The size of the screen the sidecar shows on. */
    public Dimension getScreenSize(SidecarDialog t) {
        return getMonitorBounds().getSize();
    }

    /** What a pointer offset along a side adds to keep off the frame's edge: the margin. */
    protected int getBaseOffset() {
        return getMargin();
    }

    /** The sides the sidecar may attach to, as getAllowedLocations. */
    public SidecarSideLocation[] getAllowedSides() {
        return getAllowedLocations();
    }

    /** The side chosen by the layout when allowed, else the first allowed side. */
    @Override
    protected SidecarSideLocation chooseSideLocation(final SidecarDialog t) {
        SidecarSideLocation side = super.chooseSideLocation(t);
        SidecarSideLocation[] allowed = getAllowedSides();
        for (SidecarSideLocation s : allowed) {
            if (s == side) {
                return side;
            }
        }
        // An empty allowed list keeps the side chosen by the superclass.
        return allowed.length > 0 ? allowed[0] : side;
    }

    /** The size of the sidecar frame: its content plus the insets. */
    protected Dimension getPreferredSize(SidecarDialog t) {
        // Calls super.getFrameSize directly, because getFrameSize here routes back through
        // getSidecarSize to this method, and calling the override would recurse without end.
        return super.getFrameSize(t);
    }

    /** The size of the sidecar frame, as getPreferredSize. */
    public Dimension getSidecarSize(SidecarDialog t) {
        return getPreferredSize(t);
    }

    @Override
    protected Dimension getFrameSize(SidecarDialog t) {
        // Routes frame sizing through the overridable hooks, so a subclass that changes
        // getSidecarSize or getPreferredSize also changes the size chooseLocation tests for room.
        return getSidecarSize(t);
    }

    /** Room kept between the content and the frame's edge. */
    protected int getMargin() {
        // getBaseOffset returns this, so both equal getGap unless overridden.
        return getGap();
    }
}
