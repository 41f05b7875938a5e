/*
 * Lays out a popup menu's items in a row or column and, when the preferred height exceeds the
 * space given, shows a vertical scroll bar and shifts the items by the scrolled share of the
 * hidden height. The scroll bar is itself a child of the container, kept at index 0 and given zero
 * requirements so it takes no tiled space; it is positioned separately before the items.
 * Requirements are cached as in a box layout until invalidateLayout clears them, with a gap scaled
 * through an optional scaler. Listeners built around this layout are attached to the container and
 * the scroll bar, and package-level static accessors expose both to other classes.
 */
package veldaren.layout;

import java.awt.AWTError;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import javax.swing.JMenuItem;
import javax.swing.JScrollBar;
import javax.swing.SizeRequirements;
import javax.swing.SwingConstants;

import feature.font.Flags;
import trader.workspace.predefined.MonitorConfiguration;

public class JtsPopupMenuLayout implements LayoutManager2 {

	public final static int X_AXIS = 0;
	public final static int Y_AXIS = 1;
	public final static int LINE_AXIS = 2;
	public final static int PAGE_AXIS = 3;
	
	private final int axis;
	/**
	 * Chooses the side on which layoutContainer places the scroll bar and the side the items shift
	 * away from.
	 */
	private final boolean scrollOnLeft;
	private int gap;
	/**
	 * Gap in pixels actually applied; set from gap and the scaler on each rebuild and reset to
	 * zero by invalidateLayout.
	 */
	private int scaledGap;
	
	private final Container container;
	/**
	 * Owned by this layout and added to the target in the constructor; the scroll position drives
	 * the vertical shift of the items.
	 */
	private final JScrollBar scrollBar = new JScrollBar(SwingConstants.VERTICAL);
	private Flags scaler;
	
	/**
	 * Both listeners receive this layout; the wheel listener goes on the container and the motion
	 * listener on the scroll bar.
	 */
	private final MouseWheelListener wheelListener = new PercentLookup(this);
	private final MouseMotionListener dragListener = new TypeSelectAction(this);

	private SizeRequirements[] xRequirements;
	private SizeRequirements[] yRequirements;

	private SizeRequirements xTotal;
	private SizeRequirements yTotal;


	/**
	 * Read only when computeRequirements rebuilds, so a new scaler applies after the next
	 * invalidation.
	 */
	public void setScaler(Flags scaler) {
		this.scaler = scaler;
	}

	public void setGap(int gap) {
		this.gap = gap;
	}
	
	protected Flags getScaler() {
		return this.scaler;
	}

	protected int getGap() {
		return this.gap;
	}
	
	
	public JtsPopupMenuLayout(Container target, int axis, boolean scrollBarOnLeft) {
		this(target, axis, null, 0, scrollBarOnLeft);
	}
	
	public JtsPopupMenuLayout(Container target, int axis, int gap, boolean scrollBarOnLeft) {
		this(target, axis, null, gap, scrollBarOnLeft);
	}
	
	/**
	 * Adds the scroll bar to the target before any layout runs, which gives it the index 0 that
	 * scrollToItem relies on.
	 */
	public JtsPopupMenuLayout(Container target, int axis, Flags scaler, int gap, boolean scrollOnLeft) {
		this.container = target;
		this.container.add(scrollBar);
		this.axis = axis;
		this.scaler = scaler;
		this.gap = Math.max(0, gap);
		scrollBar.addAdjustmentListener(new RendererTooltipGenerator(this));
		container.addMouseWheelListener(wheelListener);
		scrollBar.addMouseMotionListener(dragListener);

		this.scrollOnLeft = scrollOnLeft;
	}

	/**
	 * Moves the scroll bar toward the given item and lays the container out again.
	 */
	public void scrollToItem(JMenuItem menuItem) {
		// Subtracting one discounts the scroll bar at index 0; an item not found leaves -1 and the
		// method returns without scrolling.
		int componetIndex = -1;
		int len = container.getComponentCount();
		for (int i = 0; i < len; i++) {
			if (container.getComponent(i) == menuItem) {
				// The scroll bar sits at index 0.
				componetIndex = i - 1;
				break;
			}
		}
		if (componetIndex == -1) {
			return;
		}
		// Scales the item position into scroll units: with a maximum of 100 and 21 children, the
		// item at index 11 gives 10, then 10 * 100 / 21 = 47.
		if (componetIndex != 0)
			componetIndex = Math.max(0, componetIndex * scrollBar.getMaximum() / len);
		// Centres the item by backing off half the visible extent: with an extent of 40, 47
		// becomes 27; the result is never below zero.
		componetIndex = Math.max(0, componetIndex - (scrollBar.getModel().getExtent() / 2));
		scrollBar.setValue(componetIndex);
		// Lays out at once so the new scroll value moves the items without waiting for a
		// revalidation.
		layoutContainer(container);
	}

	////////////////////////////////////////////////////////////////////////////
	//				Standard LayoutManager2 methods								//
	////////////////////////////////////////////////////////////////////////////

	@Override
	public synchronized void invalidateLayout(Container target) {
		// Any other container throws AWTError; otherwise clears the cache so the next query
		// rebuilds.
		checkContainer(target);
		xRequirements = null;
		yRequirements = null;
		xTotal = null;
		yTotal = null;
		scaledGap = 0;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		invalidateLayout(comp.getParent());
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		invalidateLayout(comp.getParent());
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		invalidateLayout(comp.getParent());
	}

	/**
	 * The preferred and minimum sizes go through addScrollBarSize, so both are capped to the
	 * screen.
	 */
	@Override
	public Dimension preferredLayoutSize(Container target) {
		Dimension size;
		synchronized (this) {
			checkContainer(target);
			computeRequirements();
			size = new Dimension(xTotal.preferred, yTotal.preferred);
		}
		addScrollBarSize(target, size);
		return size;
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		Dimension size;
		synchronized (this) {
			checkContainer(target);
			computeRequirements();
			size = new Dimension(xTotal.minimum, yTotal.minimum);
		}
		addScrollBarSize(target, size);
		return size;
	}

	/**
	 * Only insets are added here; the maximum height is not capped to the screen.
	 */
	@Override
	public Dimension maximumLayoutSize(Container target) {
		Dimension size;
		synchronized (this) {
			checkContainer(target);
			computeRequirements();
			size = new Dimension(xTotal.maximum, yTotal.maximum);
		}
		addInsets(target, size);
		return size;
	}

	/**
	 * Adds insets, then caps the height at nine tenths of the height reported by detectMonitors
	 * and widens by the scroll bar for a height at or above that cap.
	 */
	private void addScrollBarSize(Container target, Dimension size) {
		addInsets(target, size);
		int h = MonitorConfiguration.monitorOf(target).detectMonitors().height;
		// For a height of 1000 the cap is 900; a preferred height of 1200 becomes 900, and the
		// width grows by the scroll bar's preferred width.
		int max = h - (h / 10);
		if (size.height < max) {
			return;
		}
		// Too tall: cap the height and leave room for the scroll bar.
		size.height = max;
		size.width = (int) Math.min((long) size.width + scrollBar.getPreferredSize().width, Integer.MAX_VALUE);
	}

	private void addInsets(Container target, Dimension size) {
		Insets insets = target.getInsets();
		size.width = (int) Math.min(((long) size.width + (long) insets.left + (long) insets.right), Integer.MAX_VALUE);
		size.height = (int) Math.min(((long) size.height + (long) insets.top + (long) insets.bottom), Integer.MAX_VALUE);
	}

	@Override
	public synchronized float getLayoutAlignmentX(Container target) {
		checkContainer(target);
		computeRequirements();
		return xTotal.alignment;
	}

	@Override
	public synchronized float getLayoutAlignmentY(Container target) {
		checkContainer(target);
		computeRequirements();
		return yTotal.alignment;
	}

	@Override
	public void layoutContainer(Container target) {
		checkContainer(target);
		{
			// Restores the scroll bar to index 0 if it is missing or has moved, keeping the index
			// assumption used by scrollToItem.
			Component first = target.getComponents().length > 0 ? target.getComponent(0) : null;
			if (first != scrollBar)
				target.add(scrollBar, 0);
		}

		// Lay out components.
		Component[] components = target.getComponents();
		int[] xOffsets = new int[components.length];
		int[] xSizes = new int[components.length];
		int[] yOffsets = new int[components.length];
		int[] ySizes = new int[components.length];
		Dimension alloc = target.getSize();
		Insets in = target.getInsets();
		alloc.width -= in.left + in.right;
		alloc.height -= in.top + in.bottom;
		int targetAxis = resolveAxis(axis);

		// The preferred height decides whether the scroll bar is needed.
		int y = in.left, yy = in.top;
		// The y just above holds the horizontal start and yy the vertical start; yReq, the
		// preferred content height, decides whether scrolling is needed.
		int yReq;
		synchronized (this) {
			computeRequirements();
			yReq = yTotal.preferred;
		}

		// When everything fits, the scroll bar gets zero bounds and yy stays at the top inset.
		if (alloc.height >= yReq) {
			scrollBar.setBounds(0, 0, 0, 0);
		} else {
			int scrollBarWidth = scrollBar.getPreferredSize().width;
			// On the left the items start after the bar's width; on the right the bar sits at the
			// inner right edge. Either way alloc.width loses that width below.
			if (scrollOnLeft) {
				scrollBar.setBounds(y, yy, scrollBarWidth, alloc.height);
				y += scrollBarWidth;
			} else {
				scrollBar.setBounds(in.left + alloc.width - scrollBarWidth, yy, scrollBarWidth, alloc.height);
			}
			alloc.width -= scrollBarWidth;
			// Height that doesn't fit.
			int offset = yReq - alloc.height;
			// The extent reflects the visible share of the content.
			double val = (double) alloc.height / (double) yReq;
			// With yReq 1200, a height of 900 and a maximum of 100, the extent is 75 and the
			// hidden height is 300; a value of 12 shifts yy up by 300 * 12 / 25 = 144, and a value
			// of 25 shows the last item at the bottom.
			scrollBar.getModel().setExtent((int) (val * scrollBar.getModel().getMaximum()));
			// Shift the content by the scrolled share of the hidden height.
			yy -= (int) ((double) offset * scrollBar.getValue() / ((double) scrollBar.getMaximum() - scrollBar.getModel().getExtent()));
		}
		boolean gapped = false;
		// computeRequirements is called again, but it returns at once while the cache is still
		// valid.
		synchronized (this) {
			computeRequirements();
			if (targetAxis == X_AXIS) {
				SizeRequirements.calculateTiledPositions(alloc.width, xTotal, xRequirements, xOffsets, xSizes, true);
				SizeRequirements.calculateAlignedPositions(alloc.height, yTotal, yRequirements, yOffsets, ySizes);
			} else {
				SizeRequirements.calculateAlignedPositions(alloc.width, xTotal, xRequirements, xOffsets, xSizes, true);
				// Tiles over at least the preferred height so items keep their preferred size and
				// overflow below, to be reached by scrolling.
				SizeRequirements.calculateTiledPositions(Math.max(alloc.height, yReq), yTotal, yRequirements, yOffsets, ySizes);
			}
		}
		for (int i = 0; i < components.length; i++) {
			Component c = components[i];
			// The scroll bar was already positioned above; its zero requirement means it took no
			// tiled space.
			if (c == scrollBar)
				continue; // Already handled.
			boolean visible = c.isVisible();
			if (!visible) {
				c.setBounds(0, 0, 0, 0);
				continue;
			}
			// x starts from y, which includes the scroll bar's width when the bar is on the left.
			int x = (int) Math.min((long) y + (long) xOffsets[i], Integer.MAX_VALUE);
			int itemY = (int) Math.min((long) yy + (long) yOffsets[i], Integer.MAX_VALUE);
			int w = xSizes[i];
			int h = ySizes[i];
			// Strips the gap from the front of each visible item after the first, as the
			// requirements included it.
			if (scaledGap > 0 && gapped) {
				if (targetAxis == X_AXIS) {
					x += scaledGap;
					w -= scaledGap;
				} else {
					itemY += scaledGap;
					h -= scaledGap;
				}
			}
			c.setBounds(x, itemY, w, h);
			gapped = true;
		}
	}

	/**
	 * Maps the orientation-relative axes to fixed ones; other values pass through unchanged.
	 */
	private int resolveAxis(int axis) {
		int targetAxis;

		switch (axis) {
			case LINE_AXIS:
				targetAxis = X_AXIS;
				break;
			case PAGE_AXIS:
				targetAxis = Y_AXIS;
				break;
			default:
				targetAxis = axis;
		}
		return targetAxis;
	}

	/**
	 * Compares by identity, so the layout serves only its own container.
	 */
	private void checkContainer(Container target) {
		if (this.container != target) {
			throw new AWTError("JtsPopupMenuLayout can't be shared");
		}
	}

	private void computeRequirements() {
		if (xRequirements != null && yRequirements != null) {
			return;
		}
		Component[] components = container.getComponents();
		Flags aScaler = getScaler();
		// Without a scaler the raw gap is used; with one, its scaled width.
		scaledGap = aScaler == null ? getGap() : aScaler.getScaledWidth(getGap());
		int targetAxis = resolveAxis(axis);
		xRequirements = new SizeRequirements[components.length];
		yRequirements = new SizeRequirements[components.length];
		boolean n = false;
		for (int i = 0; i < components.length; i++) {
			Component c = components[i];
			// The scroll bar is treated like an invisible child so the content totals describe the
			// items alone.
			if (!c.isVisible() || c == scrollBar) {
				xRequirements[i] = new SizeRequirements(0, 0, 0, c.getAlignmentX());
				yRequirements[i] = new SizeRequirements(0, 0, 0, c.getAlignmentY());
				continue;
			}
			Dimension min = c.getMinimumSize();
			Dimension typ = c.getPreferredSize();
			Dimension max = c.getMaximumSize();

			// n becomes true after the first measured item, so only later items carry the gap.
			if (scaledGap > 0 && n) {
				if (0 == targetAxis) {
					min.width = (int) Math.min(((long) min.width + scaledGap), Integer.MAX_VALUE);
					typ.width = (int) Math.min((long) typ.width + scaledGap, Integer.MAX_VALUE);
					max.width = (int) Math.min((long) max.width + scaledGap, Integer.MAX_VALUE);
				} else {
					min.height = (int) Math.min((long) min.height + scaledGap, Integer.MAX_VALUE);
					typ.height = (int) Math.min((long) typ.height + scaledGap, Integer.MAX_VALUE);
					max.height = (int) Math.min((long) max.height + scaledGap, Integer.MAX_VALUE);
				}
			}
			xRequirements[i] = new SizeRequirements(min.width, typ.width, max.width, c.getAlignmentX());
			yRequirements[i] = new SizeRequirements(min.height, typ.height, max.height, c.getAlignmentY());
			n = true;
		}
		// The layout axis sums the items while the cross axis takes their aligned extent.
		if (targetAxis == X_AXIS) {
			xTotal = SizeRequirements.getTiledSizeRequirements(xRequirements);
			yTotal = SizeRequirements.getAlignedSizeRequirements(yRequirements);
		} else {
			xTotal = SizeRequirements.getAlignedSizeRequirements(xRequirements);
			yTotal = SizeRequirements.getTiledSizeRequirements(yRequirements);
		}
	}
	
	/**
	 * Package-level access to the scroll bar and container, for classes that hold only the layout.
	 */
	static JScrollBar getScrollBar(JtsPopupMenuLayout c) {
		return c.scrollBar;
	}
	
	static Container  getContainer(JtsPopupMenuLayout c) {
		return c.container;
	}
}
