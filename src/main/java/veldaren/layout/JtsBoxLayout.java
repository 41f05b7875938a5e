/*
 * Lays out a container's children in a single row or column, delegating the arithmetic to Swing's
 * SizeRequirements and inserting a font-scaled strut between visible children. Per-child and total
 * requirements are cached and reused until invalidateLayout clears them, so every size query and
 * layoutContainer rebuilds only after an add, remove or explicit invalidation. The strut is added
 * to each visible child's requirement after the first when sizes are computed, then subtracted
 * again at placement, so the gap occupies space without enlarging the child. Each public entry
 * point is tied to the one container given at construction.
 */
package veldaren.layout;

import java.awt.AWTError;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager2;

import javax.swing.SizeRequirements;

public class JtsBoxLayout implements LayoutManager2, PortfolioObserver {

	public final static int X_AXIS = 0;
	public final static int Y_AXIS = 1;
	public final static int LINE_AXIS = 2;
	public final static int PAGE_AXIS = 3;
	
	/**
	 * Any of the four axis constants; LINE_AXIS and PAGE_AXIS are mapped to X_AXIS and Y_AXIS by
	 * resolveAxis at each use.
	 */
	private final int axis;
	private int gap;
	/**
	 * Pixel gap actually inserted, derived from font and gap in updateFont; zero until
	 * requirements are built, and reset to zero by invalidateLayout.
	 */
	private int strutSize;
	private Font font;
	private final Container container;

	/**
	 * Indexed like container.getComponents(); null means the cache is stale and
	 * computeRequirements must rebuild.
	 */
	private SizeRequirements[] xRequirements;
	private SizeRequirements[] yRequirements;

	private SizeRequirements xTotal;
	private SizeRequirements yTotal;


	/**
	 * Only stored here; strutSize picks it up when computeRequirements next rebuilds, so the
	 * layout must be invalidated before a new gap shows.
	 */
	public void setGap(int gap) {
		this.gap = gap;
	}
	
	protected int getGap() {
		return this.gap;
	}
	
	
	public JtsBoxLayout(Container target, int axis) {
		this(target, axis, 0);
	}
	
	/**
	 * A negative gap is raised to zero here.
	 */
	public JtsBoxLayout(Container target, int axis, int gap) {
		this.container = target;
		this.axis = axis;
		this.gap = Math.max(0, gap);
	}


	@Override
	public synchronized void invalidateLayout(Container target) {
		checkContainer(target);
		xRequirements = null;
		yRequirements = null;
		xTotal = null;
		yTotal = null;
		strutSize = 0;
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

	@Override
	public Dimension preferredLayoutSize(Container target) {
		Dimension size;
		synchronized (this) {
			checkContainer(target);
			computeRequirements();
			size = new Dimension(xTotal.preferred, yTotal.preferred);
		}
		Insets insets = target.getInsets();
		// Sums in long and caps at Integer.MAX_VALUE, so a child maximum near the int limit plus
		// insets saturates instead of wrapping negative.
		size.width = (int)Math.min(((long)size.width + (long)insets.left + (long)insets.right), Integer.MAX_VALUE);
		size.height = (int)Math.min(((long)size.height + (long)insets.top + (long)insets.bottom), Integer.MAX_VALUE);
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
		Insets insets = target.getInsets();
		size.width = (int)Math.min(((long)size.width + (long)insets.left + (long)insets.right), Integer.MAX_VALUE);
		size.height = (int)Math.min(((long)size.height + (long)insets.top + (long)insets.bottom), Integer.MAX_VALUE);
		return size;
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		Dimension size;
		synchronized (this) {
			checkContainer(target);
			computeRequirements();
			size = new Dimension(xTotal.maximum, yTotal.maximum);
		}
		Insets insets = target.getInsets();
		size.width = (int)Math.min(((long)size.width + (long)insets.left + (long)insets.right), Integer.MAX_VALUE);
		size.height = (int)Math.min(((long)size.height + (long)insets.top + (long)insets.bottom), Integer.MAX_VALUE);
		return size;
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

	/**
	 * Positions are computed from the cached requirements, tiled along the resolved axis and
	 * aligned across it.
	 */
	@Override
	public void layoutContainer(Container target) {
		checkContainer(target);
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

		// Always true, so tiling runs left to right whatever the container's orientation.
		boolean ltr = true;
		synchronized (this) {
			computeRequirements();
			if (targetAxis == X_AXIS) {
				SizeRequirements.calculateTiledPositions(alloc.width, xTotal, xRequirements, xOffsets, xSizes, ltr);
				SizeRequirements.calculateAlignedPositions(alloc.height, yTotal, yRequirements, yOffsets, ySizes);
			} else {
				SizeRequirements.calculateAlignedPositions(alloc.width, xTotal, xRequirements, xOffsets, xSizes, ltr);
				SizeRequirements.calculateTiledPositions(alloc.height, yTotal, yRequirements, yOffsets, ySizes);
			}
		}
		// Stays false until the first visible child is placed, matching the n counter in
		// computeRequirements.
		boolean gapped = false;
		for (int i = 0; i < components.length; i++) {
			Component c = components[i];
			boolean visible = c.isVisible();
			if (!visible) {
				c.setBounds(0, 0, 0, 0);
				continue;
			}
			int x = (int)Math.min((long)in.left + (long)xOffsets[i], Integer.MAX_VALUE);
			int y = (int)Math.min((long)in.top + (long)yOffsets[i], Integer.MAX_VALUE);
			int w = xSizes[i];
			int h = ySizes[i];
			// Removes the strut added to the requirement: with a strut of 4 and a child tiled at
			// offset 30 with size 24, bounds become y 34 and height 20.
			if (strutSize > 0 && gapped) {
				if (targetAxis == X_AXIS) {
					x += strutSize;
					w -= strutSize;
				} else {
					y += strutSize;
					h -= strutSize;
				}
			}
			c.setBounds(x, y, w, h);
			gapped = true;
		}
	}

	/**
	 * Maps the orientation-relative axes to fixed ones without consulting component orientation;
	 * other values pass through unchanged.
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
	 * Compares by identity, so the layout works only for the container it was built with.
	 */
	private void checkContainer(Container target) {
		if (this.container != target) {
			throw new AWTError("JtsBoxLayout can't be shared");
		}
	}

	/**
	 * Reads the font on every rebuild, so a font change takes effect after the next invalidation.
	 */
	private void updateFont(Font newFont) {
		this.font = newFont;
		strutSize = scaleForFont(this.font, getGap());
	}

	private void computeRequirements() {
		// Both arrays are set together, so a non-null pair means the totals are valid too.
		if (xRequirements != null && yRequirements != null) {
			return;
		}
		Component[] components = container.getComponents();
		updateFont(container.getFont());
		int targetAxis = resolveAxis(axis);
		xRequirements = new SizeRequirements[components.length];
		yRequirements = new SizeRequirements[components.length];
		int n = 0;
		for (int i = 0; i < components.length; i++) {
			Component c = components[i];
			// Invisible children get zero requirements, so they take no space and are not counted
			// for the strut.
			if (!c.isVisible()) {
				xRequirements[i] = new SizeRequirements(0, 0, 0, c.getAlignmentX());
				yRequirements[i] = new SizeRequirements(0, 0, 0, c.getAlignmentY());
				continue;
			}
			Dimension min = c.getMinimumSize();
			Dimension typ = c.getPreferredSize();
			Dimension max = c.getMaximumSize();

			// Every visible component after the first gets the gap along the layout axis.
			if (strutSize > 0 && n > 0) {
				if (targetAxis == X_AXIS) {
					min.width = (int)Math.min(((long)min.width + (long)strutSize), Integer.MAX_VALUE);
					typ.width = (int)Math.min((long)typ.width + (long)strutSize, Integer.MAX_VALUE);
					max.width = (int)Math.min((long)max.width + (long)strutSize, Integer.MAX_VALUE);
				} else {
					min.height = (int)Math.min((long)min.height + (long)strutSize, Integer.MAX_VALUE);
					typ.height = (int)Math.min((long)typ.height + (long)strutSize, Integer.MAX_VALUE);
					max.height = (int)Math.min((long)max.height + (long)strutSize, Integer.MAX_VALUE);
				}
			}
			xRequirements[i] = new SizeRequirements(min.width, typ.width, max.width, c.getAlignmentX());
			yRequirements[i] = new SizeRequirements(min.height, typ.height, max.height, c.getAlignmentY());
			n++;
		}
		// The layout axis sums the children while the cross axis takes their aligned extent.
		if (targetAxis == X_AXIS) {
			xTotal = SizeRequirements.getTiledSizeRequirements(xRequirements);
			yTotal = SizeRequirements.getAlignedSizeRequirements(yRequirements);
		} else {
			xTotal = SizeRequirements.getAlignedSizeRequirements(xRequirements);
			yTotal = SizeRequirements.getTiledSizeRequirements(yRequirements);
		}
	}
}
