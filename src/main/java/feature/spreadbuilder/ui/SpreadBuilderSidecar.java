/*
 * Places spread-builder side dialogs around an owner window on the monitor that shows it.
 * chooseSideLocation tests which sides have room, getDialogSizeAt sizes the dialog for a side, and
 * locationAt plus adjustLocation turn that into a screen point kept inside the monitor.
 * layoutDialog then splits the dialog into a header strip and content. Queries go through a
 * DefaultSidecarController built around this layout, which createController hands out. The outer
 * and inner rectangles keep right and bottom edge coordinates in their width and height fields,
 * and every side calculation relies on that.
 */
package feature.spreadbuilder.ui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.HashSet;
import java.util.Set;

import javax.swing.UIManager;

import veldaren.sidecar.layout.DefaultSidecarController;
import veldaren.sidecar.PlacementUpdater;
import veldaren.sidecar.SidecarBehavior;
import veldaren.sidecar.layout.SidecarController;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarDisplayMode;
import veldaren.sidecar.layout.SidecarLayout;
import veldaren.sidecar.SidecarSideLocation;
import veldaren.sidecar.WindowFadeAnimation$WindowFadeAnimationSpeed;

import jutils.StringUtils;
import trader.workspace.predefined.MonitorConfiguration;

public class SpreadBuilderSidecar extends SidecarLayout implements SidecarController, PlacementUpdater {
    /**
     * Caps used in getDialogSizeAt only when the frame overflows the space on its side: height for
     * closable dialogs, width for draggable ones.
     */
    public static final int MAX_HEIGHT = 200;
    public static final int MAX_WIDTH = 350;

    /**
     * Controller built around this layout; the sizing and side queries below go through it, and
     * createController returns it.
     */
    private final DefaultSidecarController controller = new DefaultSidecarController(this);
    /**
     * Preference order RIGHT, LEFT, BOTTOM, TOP; chooseSideLocation takes the first listed side
     * that fits.
     */
    private final SidecarSideLocation sideLocations[] = new SidecarSideLocation[]{
        SidecarSideLocation.RIGHT, SidecarSideLocation.LEFT, SidecarSideLocation.BOTTOM, SidecarSideLocation.TOP
    };

	private static StringUtils[] guard;
	static
	{
		if (getGuard() == null)
		{
			setGuard(new StringUtils[3]);
		}
	}
    
    @Override
    public SidecarSideLocation[] getPreferredLocations()
    {
        return sideLocations;
    }

    private jclient.Contract2 contract;
    private boolean visible;

    /** A placement not yet bound to an owner window. */
    public SpreadBuilderSidecar() {
        super((Window) null);
    }

    /** The combo contract the sidecar shows. */
    public void setContract(jclient.Contract2 contract) {
        this.contract = contract;
    }

    public jclient.Contract2 getContract() {
        return contract;
    }

    /** Whether the sidecar is shown; hiding it forgets the chosen sides. */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            invalidate();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public SpreadBuilderSidecar(Window w) {
        super(w);
    }

    public SpreadBuilderSidecar(SidecarDisplayMode sidecardisplaymode, Window w) {
        super(sidecardisplaymode, w);
    }

    public static SidecarController createController(Window w) {
        return new SpreadBuilderSidecar(w).controller;
    }

    public SidecarController getController() {
        return this.controller;
    }

    /**
     * Calculate location on screen of left top of side container
     */
    @Override
    public Point locationAt(SidecarDialog t, SidecarSideLocation side) {
        // bds holds edge coordinates, so bds.width is the owner's right edge and bds.height its
        // bottom edge; TOP and LEFT subtract the dialog size to sit flush against the owner.
        // Example: owner x 100..900, y 50..650 and a 300x200 dialog on TOP give (100, -150) before
        // any clamping.
        Rectangle bds = this.getOuterBounds();
        Dimension sz = this.controller.getDialogSizeAt(t, side);
        return switch (side) {
            case TOP    -> new Point(bds.x,                                  bds.y - sz.height);
            case BOTTOM -> new Point(bds.x,                                  bds.height       );
            case LEFT   -> new Point(bds.x - sz.width,                       bds.y            );
            default     -> new Point(bds.width,                              bds.y            );
        };
    }

    /**
     * Get location of side container
     */
    @Override
    public Point getDialogLocation(SidecarDialog t) {
        return locationAt(t, this.controller.sideLocationOf(t));
    }

    public int getPadding(SidecarDialog t) {
        // Fixed 60-pixel margin, used as the floor of the rack padding and, in the top variant, as
        // a vertical offset.
        return 60;
    }

    /**
     * Padding of the side container along the frame edge
     * @param t - side container
     */
    @Override
    public int getRackPadding(SidecarDialog t) {
        // Starts at 60 and follows the clamped dialog position so the attachment point stays level
        // with the owner. Example for TOP or BOTTOM: owner x 100, dialog clamped to x 40 with
        // width 300 give min(100 - 40 + 60, 300 - 60) = 120, then max(60, 120) = 120.
        int mrg = getPadding(t);
        Point pp = this.controller.getDialogLocation(t);
        Point loc = this.adjustLocation(t, pp);
        Rectangle bds = this.controller.getOwnerBounds();
        Dimension sz = this.controller.getDialogSize(t);

        switch (this.controller.sideLocationOf(t)) {
            case TOP:
            case BOTTOM:
            	mrg = Math.max(mrg, Math.min(bds.x - loc.x + mrg, sz.width - mrg));
                break;
            case LEFT:
            case RIGHT:
            	// LEFT and RIGHT apply the same rule vertically, with the root pane margin as an
            	// extra lower bound inside, and a final cap of height minus the inset minus 9 that
            	// wins over the floor of 60.
            	mrg = Math.min(Math.max(mrg, Math.min(Math.max(bds.y - loc.y + mrg, t.getRootPaneMargin()), sz.height - mrg)), sz.height - getInset() - 9);
                break;
        }
        return mrg;
    }

    @Override
    public Point adjustLocation(SidecarDialog t, Point loc) {
        // Dialogs that are not auto-positioned keep the given location.
        if (!t.isAutoPositioned())
            return loc;
        return clampToBounds(loc, this.controller.getDialogSize(t));
    }

    protected Point clampToBounds(final Point loc, final Dimension sz) {
        // Changes loc in place and returns it. Overflow past the left or top snaps to the inner
        // edge; overflow past the right or bottom shifts back, but never past the inner left or
        // top. Example: inner right edge 1910, loc.x 1800, width 300 give x = max(10, 1610) =
        // 1610; a dialog wider than the monitor ends at inner.x.
        Rectangle bds = this.getInnerBounds();
        if (loc.x < bds.x)
            loc.x = bds.x;
        else if (loc.x + sz.width > bds.width)
            loc.x = Math.max(bds.x, bds.width - sz.width);
        if (loc.y < bds.y)
            loc.y = bds.y;
        else if (loc.y + sz.height > bds.height)
            loc.y = Math.max(bds.y, bds.height - sz.height);
        return loc;
    }

    /**
     * Bounds of the monitor showing the owner frame
     */
    @Override
    public Rectangle getMonitorBounds() {
        Rectangle bds = this.controller.getOwnerBounds();
        Rectangle bds2 = new Rectangle(bds);
        // The probe is the owner's top row across its left half, so the monitor is chosen by where
        // that strip lies. Example: owner (100, 50, 800, 600) probes (100, 50, 400, 1).
        bds2.width /= 2; bds2.height = 1;
        MonitorConfiguration mc = MonitorConfiguration.getInstance();
        Rectangle pbds = mc.findMonitor(bds2).getBounds();
        return pbds;
    }

    @Override
    protected SidecarSideLocation chooseSideLocation(final SidecarDialog t)
    {
        Rectangle bds = getOuterBounds();
        Rectangle inner = getInnerBounds();
        
        Dimension frame = getFrameSize(t);
        int gap = getGap();

        int rm, lm, tm, bm;

        // Right
        if (bds.width + frame.width + gap < inner.width) {
            rm = frame.width + gap;
        } else {
            rm = -1;
        }

        // Left
        if (bds.x - frame.width - gap - 10 > inner.x) {
            lm = frame.width + gap;
        } else {
            lm = -1;
        }

        // Bottom
        if (bds.height + frame.height + gap < inner.height) {
            bm = frame.height + gap;
        } else {
            bm = -1;
        }

        // Top
        if (bds.y - frame.height - gap - 10 > inner.y) {
            tm = frame.height + gap;
        } else {
            tm = -1;
        }

        Set<SidecarSideLocation> alignments = new HashSet<SidecarSideLocation>();
        if (rm != -1) {
            alignments.add(SidecarSideLocation.RIGHT);
        }
        if (lm != -1) {
            alignments.add(SidecarSideLocation.LEFT);
        }
        if (bm != -1) {
            alignments.add(SidecarSideLocation.BOTTOM);
        }
        if (tm != -1) {
            alignments.add(SidecarSideLocation.TOP);
        }

        SidecarSideLocation avoid = null;
        // When the owner is itself a sidecar dialog, the side opposite its own placement is
        // dropped: a parent placed RIGHT of its frame rules out LEFT here.
        Window w = getOwner();
        if (w instanceof SidecarDialog) {
            avoid = ((SidecarDialog) w).getPlacement().sideLocationOf((SidecarDialog) w);
        }
        if (avoid != null) {
            alignments.remove(avoid.oppositeLocation());
        }

        SidecarSideLocation[] sideLocations = this.getPreferredLocations();
        for (SidecarSideLocation align : sideLocations) {
            if (alignments.contains(align)) {
                return align;
            }
        }
        
        // If nothing fits, the default is RIGHT, or LEFT when RIGHT is the side dropped above.
        return (avoid == SidecarSideLocation.LEFT) ? SidecarSideLocation.LEFT : SidecarSideLocation.RIGHT;
    }

    protected Dimension getFrameSize(SidecarDialog t) {
    	Dimension sideSize = controller.getContentSize(t);
        Dimension frameSize = new Dimension(sideSize);
    	
        // Adds 6 each way for the 3-pixel margins layoutDialog keeps on every side; the height
        // also gets the root pane margin for the header strip, plus 3 more.
        frameSize.height += t.getRootPaneMargin() + 3 + 6;
        frameSize.width += 6;

        return frameSize;
    }

    /**
     * @return outer bounds
     */
    protected Rectangle getOuterBounds() {
        Rectangle bds = this.controller.getOwnerBounds();
        // Width and height hold the right and bottom edge coordinates, not sizes. Example: owner
        // at (100, 50) sized 800x600 gives (100, 50, 900, 650).
        Rectangle outer = new Rectangle(bds.x, bds.y, bds.x + bds.width, bds.y + bds.height);
        return outer;
    }

    /**
     * @return inner bounds
     */
    protected Rectangle getInnerBounds() {
        Rectangle bds = this.controller.getMonitorBounds();
        // Monitor inset by 10 on every side, again with width and height as right and bottom
        // edges: monitor (0, 0, 1920, 1080) gives (10, 10, 1910, 1070).
        Rectangle inner = new Rectangle(bds.x + 10, bds.y + 10, bds.x + bds.width - 10, bds.y + bds.height - 10);
        return inner;
    }

    /**
     * Preferred content size
     */
    @Override
    public Dimension getContentSize(SidecarDialog t) {
        return t.getContent().getPreferredSize();
    }

    /**
     * Size of the side container at its current location
     */
    @Override
    public Dimension getDialogSize(SidecarDialog t) {
        return getDialogSizeAt(t, this.controller.sideLocationOf(t));
    }

    /**
     * @param side - side container location
     */
    @Override
    public Dimension getDialogSizeAt(SidecarDialog t, SidecarSideLocation side) {
        Rectangle outer = getOuterBounds();
        Rectangle inner = getInnerBounds();

        Dimension frameSize = getFrameSize(t);

        int gap = getGap();

        Dimension result;
        switch (side) {
            case RIGHT:
                // result is the free space between the owner and the inner edge on that side,
                // worked out from edge coordinates; RIGHT and LEFT get the full inner height. The
                // gap is added to the frame along the axis facing the owner.
                result = new Dimension(inner.width - outer.width, inner.height - inner.y);
                frameSize.width += gap;
                break;
            case LEFT:
                result = new Dimension(outer.x - inner.x, inner.height - inner.y);
                frameSize.width += gap;
                break;
            case BOTTOM:
                result = new Dimension(inner.width - inner.x, inner.height - outer.height);
                frameSize.height += gap;
                break;
            case TOP:
                result = new Dimension(inner.width - inner.x, outer.y - inner.y);
                frameSize.height += gap;
                break;
            default:
                // Any other side is sized as RIGHT, but without the gap.
                result = new Dimension(inner.width - outer.width, inner.height - inner.y);
        }
        
        if (frameSize.height > result.height) {
            boolean scrollbar = t.isClosable();
            if (scrollbar) {
                // A closable dialog that overflows gets its height capped at MAX_HEIGHT but never
                // below the free space, plus room for a scrollbar. Example: free 150 and frame 400
                // give max(150, min(400, 200)) = 200; free 250 gives 250.
                frameSize.height = Math.max(result.height, Math.min(frameSize.height, MAX_HEIGHT));
                frameSize.width += UIManager.getInt("ScrollBar.width");
            }
        }
        if (frameSize.width > result.width) {
            if (t.isDraggable()) {
                // A draggable dialog that overflows is capped the same way against MAX_WIDTH.
                frameSize.width = Math.max(result.width, Math.min(frameSize.width, MAX_WIDTH));
            }
        }
        
        return frameSize;
    }

    @Override
    public void layoutDialog(final SidecarDialog t, final Container _container, final SidecarBehavior container) {
        // A 3-pixel margin on every side, plus the gap on the edge facing the owner: BOTTOM and
        // RIGHT move the origin, while LEFT and TOP only shrink the size.
        int x = 3;
        int y = 3;
        int width = 6;
        int height = 6;

        int gap = getGap();
        
        final SidecarSideLocation location = t.getSideLocation();
        switch (location) {
            case BOTTOM:
                y += gap;
                height += gap;
                break;
            case LEFT:
                width += gap;
                break;
            case RIGHT:
                x += gap;
                width += gap;
                break;
            case TOP:
            default:
                height += gap;
                break;
        }

        width = t.getWidth() - width;
        height = t.getHeight() - height;
        if (container != null) {
            // The behavior strip takes the top rootPaneMargin rows, 6 pixels narrower, and the
            // content starts below it. Example: a 300x200 dialog on RIGHT with gap 5 and margin 20
            // gives strip (8, 3, 283, 20) and content (8, 23, 289, 174).
            container.setBounds(x, y, width - 6, t.getRootPaneMargin());
            height -= t.getRootPaneMargin();
            y += t.getRootPaneMargin();
        }
        if (_container != null) {
            _container.setBounds(x, y, width, height);
        }
    }

    /**
     * @return fading speed
     */
    @Override
    public WindowFadeAnimation$WindowFadeAnimationSpeed getFadeSpeed() {
        return WindowFadeAnimation$WindowFadeAnimationSpeed.REGULAR;
    }

    @Override
    public void saveState() {
        this.controller.saveState();
    }

	public static void setGuard(StringUtils[] guard)
	{
		SpreadBuilderSidecar.guard = guard;
	}

	public static StringUtils[] getGuard()
	{
		return guard;
	}
}
