package veldaren.sidecar.layout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Map;
import java.util.WeakHashMap;

import veldaren.sidecar.SidecarBehavior;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarDisplayMode;
import veldaren.sidecar.SidecarSideLocation;
import veldaren.sidecar.WindowFadeAnimation$WindowFadeAnimationSpeed;

/**
 * Base placement of sidecar dialogs beside an owner window. Subclasses choose the side and the
 * location; the side chosen for a dialog is kept until invalidate.
 */
public abstract class SidecarLayout implements SidecarController {
    /** Space between the owner and the dialog. */
    public static final int GAP = 4;
    /** Inset of the dialog's content on each side. */
    public static final int INSET = 3;
    /** Length of the dialog's pointer along its edge. */
    public static final int POINTER_SIZE = 16;

    private final Window owner;
    private final SidecarDisplayMode displayMode;
    private final Map<SidecarDialog, SidecarSideLocation> sides = new WeakHashMap<>();
    private final Map<SidecarDialog, SidecarSideLocation> savedSides = new WeakHashMap<>();

    protected SidecarLayout(Window owner) {
        this(SidecarDisplayMode.getDefaultMode(owner), owner);
    }

    protected SidecarLayout(SidecarDisplayMode displayMode, Window owner) {
        this.displayMode = displayMode;
        this.owner = owner;
    }

    /** The window the dialogs are placed beside. */
    public Window getOwner() {
        return owner;
    }

    /** The owner window; same as getOwner. */
    public Window getWindow() {
        return owner;
    }

    /** Length of the pointer the dialog shows towards its target. */
    public int getPointerSize() {
        return POINTER_SIZE;
    }

    /** A placement controller bound to this layout, to hand to a sidecar dialog. */
    public SidecarController build() {
        return new DefaultSidecarController(this);
    }

    @Override
    public int getGap() {
        return GAP;
    }

    public int getInset() {
        return INSET;
    }

    @Override
    public SidecarDisplayMode getDisplayMode() {
        return displayMode;
    }

    /** Screen bounds of the target; the owner window by default. */
    public Rectangle getTargetBounds() {
        if (owner == null) {
            return new Rectangle();
        }
        Rectangle bounds = owner.getBounds();
        if (owner.isShowing()) {
            bounds.setLocation(owner.getLocationOnScreen());
        }
        return bounds;
    }

    @Override
    public Rectangle getOwnerBounds() {
        return getTargetBounds();
    }

    @Override
    public SidecarSideLocation[] getPreferredLocations() {
        return new SidecarSideLocation[]{
            SidecarSideLocation.RIGHT, SidecarSideLocation.LEFT, SidecarSideLocation.BOTTOM, SidecarSideLocation.TOP};
    }

    @Override
    public SidecarSideLocation[] getSideLocations() {
        return getPreferredLocations();
    }

    /** The first preferred side. */
    protected SidecarSideLocation chooseLocation(SidecarDialog dialog) {
        SidecarSideLocation[] locations = getPreferredLocations();
        return locations.length > 0 ? locations[0] : SidecarSideLocation.RIGHT;
    }

    /** Side for a dialog that has none yet: the saved one, else chooseLocation. */
    protected SidecarSideLocation chooseSideLocation(SidecarDialog dialog) {
        SidecarSideLocation saved = savedSides.get(dialog);
        return saved != null ? saved : chooseLocation(dialog);
    }

    @Override
    public synchronized SidecarSideLocation getSideLocation(SidecarDialog dialog) {
        return sides.computeIfAbsent(dialog, this::chooseSideLocation);
    }

    /** Forgets the chosen sides so the next placement chooses again. */
    public synchronized void invalidate() {
        sides.clear();
    }

    @Override
    public synchronized void saveState() {
        savedSides.putAll(sides);
    }

    @Override
    public Point locationAt(SidecarDialog dialog, SidecarSideLocation side) {
        Rectangle bounds = getOwnerBounds();
        Dimension size = getDialogSizeAt(dialog, side);
        switch (side) {
            case TOP:
                return new Point(bounds.x, bounds.y - size.height);
            case BOTTOM:
                return new Point(bounds.x, bounds.y + bounds.height);
            case LEFT:
                return new Point(bounds.x - size.width, bounds.y);
            default:
                return new Point(bounds.x + bounds.width, bounds.y);
        }
    }

    /** Location of the dialog on the side; locationAt by default. */
    public Point computeLocation(SidecarDialog dialog, SidecarSideLocation side) {
        return locationAt(dialog, side);
    }

    @Override
    public Point getLocation(SidecarDialog dialog, SidecarSideLocation side) {
        return computeLocation(dialog, side);
    }

    @Override
    public Point getDialogLocation(SidecarDialog dialog) {
        return locationAt(dialog, getSideLocation(dialog));
    }

    /** The dialog's location on screen: a copy of the point, not adjusted (adjustLocation asks for the pointer offset, which uses this). */
    protected Point translatePoint(SidecarDialog dialog, Point point) {
        return new Point(point);
    }

    @Override
    public Point adjustLocation(SidecarDialog dialog, Point point) {
        return point;
    }

    @Override
    public Point adjustSize(SidecarDialog dialog, Point point) {
        return point;
    }

    @Override
    public int getRackPadding(SidecarDialog dialog) {
        return getInset();
    }

    /** Offset of the dialog's pointer along the owner's edge. */
    public int getPointerOffset(SidecarDialog dialog) {
        return getRackPadding(dialog);
    }

    @Override
    public Point getOffset(SidecarDialog dialog) {
        int offset = getPointerOffset(dialog);
        SidecarSideLocation side = getSideLocation(dialog);
        return side == SidecarSideLocation.TOP || side == SidecarSideLocation.BOTTOM ? new Point(offset, 0) : new Point(0, offset);
    }

    @Override
    public int getSpacing(SidecarDialog dialog) {
        return getRackPadding(dialog);
    }

    @Override
    public int getMinSpacing() {
        return getInset();
    }

    @Override
    public Rectangle getMonitorBounds() {
        Rectangle target = getOwnerBounds();
        Point center = new Point(target.x + target.width / 2, target.y + target.height / 2);
        for (java.awt.GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            GraphicsConfiguration config = device.getDefaultConfiguration();
            if (config.getBounds().contains(center)) {
                return config.getBounds();
            }
        }
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    }

    @Override
    public Dimension getContentSize(SidecarDialog dialog) {
        return dialog.getContent().getPreferredSize();
    }

    @Override
    public Dimension getDialogSize(SidecarDialog dialog) {
        return getDialogSizeAt(dialog, getSideLocation(dialog));
    }

    @Override
    public Dimension getDialogSizeAt(SidecarDialog dialog, SidecarSideLocation side) {
        Dimension size = new Dimension(getContentSize(dialog));
        size.width += 2 * getInset();
        size.height += 2 * getInset() + dialog.getRootPaneMargin();
        return size;
    }

    /** Size to give the dialog on its current side. */
    public Dimension computeSize(SidecarDialog dialog) {
        return getDialogSize(dialog);
    }

    @Override
    public Dimension getSize(SidecarDialog dialog, SidecarSideLocation side) {
        return getDialogSizeAt(dialog, side);
    }

    @Override
    public void layoutDialog(SidecarDialog dialog, Container content, SidecarBehavior behavior) {
        int inset = getInset();
        int y = inset;
        int width = dialog.getWidth() - 2 * inset;
        int height = dialog.getHeight() - 2 * inset;
        if (behavior != null) {
            behavior.setBounds(inset, y, width, dialog.getRootPaneMargin());
            y += dialog.getRootPaneMargin();
            height -= dialog.getRootPaneMargin();
        }
        if (content != null) {
            content.setBounds(inset, y, width, height);
        }
    }

    @Override
    public WindowFadeAnimation$WindowFadeAnimationSpeed getFadeSpeed() {
        return WindowFadeAnimation$WindowFadeAnimationSpeed.REGULAR;
    }

    @Override
    public WindowFadeAnimation$WindowFadeAnimationSpeed getAnimationSpeed() {
        return getFadeSpeed();
    }
}
