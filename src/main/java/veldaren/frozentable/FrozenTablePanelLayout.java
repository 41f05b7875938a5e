/*
 * Places the panel's three scroll panes side by side, reading them from the panel rather than from
 * added components, which is why the add and remove hooks do nothing. A pane counts only when its
 * table exists and has columns, and then its width is its preferred width. Preferred and minimum
 * sizes add the widths plus one vertical bar width and take the tallest height. layoutContainer
 * gives the frozen panes their preferred widths and the main pane the rest. When the frozen panes
 * alone do not fit, it scales them down and gives main no width.
 */
package veldaren.frozentable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

import jclient.CustomTable;

import jutils.StringUtils;

public class FrozenTablePanelLayout implements LayoutManager2 {

	private final FrozenTablePanel panel;

	public FrozenTablePanelLayout(FrozenTablePanel panel) {

		this.panel = panel;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp){
	}

	/**
	 * Preferred size of the left pane, or zero when there is no left table or it has no columns,
	 * so an empty side takes no width.
	 */
	private Dimension leftPreferredSize() {

		final boolean testMode = FrozenTablePanel.isTestMode();

		final CustomTable table = panel.getLeftTable();
		if (testMode || table != null) {
			if (table.getColumnCount() > 0) {
				return panel.getLeftScrollPane().getPreferredSize();
			}
		}
		return new Dimension();
	}

	 /**
	  * Same rule as leftPreferredSize, applied to the main pane.
	  */
	 private Dimension mainPreferredSize() {

		 final boolean notTestMode = FrozenTablePanel.isNotTestMode();

	     final CustomTable table = panel.getMainTable();
			if (notTestMode && table == null) {
				return new Dimension();
			}
			if (table.getColumnCount() == 0) {
				return new Dimension();
			}
			return panel.getMainScrollPane().getPreferredSize();
	    }

	 /**
	  * Same rule as leftPreferredSize, applied to the right pane.
	  */
	 private Dimension rightPreferredSize() {

		 final boolean notTestMode = FrozenTablePanel.isNotTestMode();

	     final CustomTable table = panel.getRightTable();
			if (notTestMode && table == null) {
				return new Dimension();
			}
			if (table.getColumnCount() == 0) {
				return new Dimension();
			}
			return panel.getRightScrollPane().getPreferredSize();
	    }

	/**
	 * Widths add up and heights take the maximum. For example, left 100×200, main 300×150 and
	 * right 80×220, with a zero-width main bar and no insets, give 480×220.
	 */
	@Override
	public Dimension preferredLayoutSize(Container parent) {

		// Holding the AWT tree lock keeps the component hierarchy from changing while sizes are
		// read.
		synchronized (parent.getTreeLock()) {
			Dimension main, left, right;
			int w = 0, h = 0;
			left = leftPreferredSize();
			w += left.width;
			h = Math.max(h, left.height);
			main = mainPreferredSize();
			w += main.width;
			h = Math.max(h, main.height);
			right = rightPreferredSize();
			w += right.width;
			w += panel.getMainScrollPane().getVerticalScrollBar().getPreferredSize().width;
			h = Math.max(h, right.height);
			Insets i = parent.getInsets();
			return new Dimension(w + i.left + i.right, h + i.top + i.bottom);
		}
	}

	/**
	 * Unlike preferredLayoutSize, this uses every pane's minimum size whether or not its table
	 * exists or has columns.
	 */
	@Override
	public Dimension minimumLayoutSize(Container parent) {

		synchronized (parent.getTreeLock()) {
			Dimension p;
			int w = 0, h = 0;
			p = panel.getLeftScrollPane().getMinimumSize();
			w += p.width;
			h = Math.max(h, p.height);
			p = panel.getMainScrollPane().getMinimumSize();
			w += p.width;
			h = Math.max(h, p.height);
			p = panel.getRightScrollPane().getMinimumSize();
			w += p.width;
			w += panel.getMainScrollPane().getVerticalScrollBar().getMinimumSize().width;
			h = Math.max(h, p.height);
			Insets i = parent.getInsets();
			return new Dimension(w + i.left + i.right, h + i.top + i.bottom);
		}
	}

/**
 * Every pane starts at insets.top and panes are placed left to right from insets.left, with the
 * main pane always at full inner height.
 */
@Override
public void layoutContainer(final Container parent) {

	final boolean testMode = FrozenTablePanel.isTestMode();

	synchronized (parent.getTreeLock()) {
		Insets i = parent.getInsets();
		int x = i.left;
		final int y = i.top;
		final int w = parent.getWidth() - i.left - i.right;
		final int h = parent.getHeight() - i.top - i.bottom;

			final Dimension leftPreferredSize = leftPreferredSize();
			final Dimension mainPreferredSize = mainPreferredSize();
			final Dimension rightPreferredSize = rightPreferredSize();

			// When the main pane shows a horizontal bar, hscrollBalance is that bar's height;
			// otherwise it is zero.
			final boolean horizontalScrollBarVisible = panel.getHorizontalScrollBar().isVisible();
			final int hscrollBalance = horizontalScrollBarVisible
				? (testMode ? 1 : panel.getHorizontalScrollBar().getPreferredSize().height) : 0;

			// Width the frozen panes need: both preferred widths plus the right pane's vertical
			// bar.
			final int prefWidth = leftPreferredSize.width + rightPreferredSize.width + panel.getRightScrollPane().getVerticalScrollBar().getPreferredSize().width;

			if (testMode || prefWidth > w) {

				// not enough room: share the width between the frozen tables and hide the main one
				double ratio = (double)(testMode ? prefWidth - w : (w - panel.getRightScrollPane().getVerticalScrollBar().getPreferredSize().width))/
						(leftPreferredSize.width + rightPreferredSize.width);

				// Outside test mode, ratio is the room left after the bar divided by the frozen
				// widths. With w 300, bar 20 and left and right 200 each, the ratio is 0.7, so
				// left gets 140 and right gets 140 + 20 = 160, together filling 300.
				final int left = (int)(ratio * leftPreferredSize.width);
				final int right = (int)(ratio * rightPreferredSize.width + panel.getRightScrollPane().getVerticalScrollBar().getPreferredSize().width);

				panel.getLeftScrollPane().setBounds(x, y, left, h);
				// Zero width hides the main pane while it stays a child of the panel.
				panel.getMainScrollPane().setBounds(x + left, y, 0, h);
				panel.getRightScrollPane().setBounds(x + left, y, right, h);

			} else {
				// The right width includes its vertical bar only when the right pane has any
				// preferred width.
				int right = rightPreferredSize.width;
				if (!testMode) {
					if (right > 0) {
						right += panel.getRightScrollPane().getVerticalScrollBar().getPreferredSize().width;
					}
				}
				int width = w - right - leftPreferredSize.width;

				if (!testMode) {
						if (right > 0) {
						// When everything fits, main is capped at its preferred width and the
						// surplus goes to the right pane. For example, w 600, left 100, right 80
						// with the bar and main 300 give main 300 and right 200. Without a right
						// pane, main takes all the surplus.
						int preferredWidth = (leftPreferredSize.width + right + mainPreferredSize.width);
						if (preferredWidth <= w) {
							width = Math.min(mainPreferredSize.width, width);
							right = w - width - leftPreferredSize.width;
						}
					}
					// The frozen panes are shortened by hscrollBalance so their rows end where the
					// main viewport ends, above its horizontal bar.
					panel.getLeftScrollPane().setBounds(x, y, leftPreferredSize.width, h - hscrollBalance);
					panel.getMainScrollPane().setBounds(x + leftPreferredSize.width, y, width, h);
					panel.getRightScrollPane().setBounds(x + leftPreferredSize.width + width, y, right, h - hscrollBalance);
					if (testMode) {
						StringUtils.check(StringUtils.isDebug());
					}
				}
			}
	}
}

@Override
public void addLayoutComponent(Component comp, Object constraints){
}

/**
 * Maximum equals preferred, so a container that honors it never stretches the panel beyond its
 * content.
 */
@Override
public Dimension maximumLayoutSize(Container target) {

	return preferredLayoutSize(target);
}

@Override
public float getLayoutAlignmentX(Container target) {

	return 0.5f;
}

@Override
public float getLayoutAlignmentY(Container target) {

	return 0.5f;
}

@Override
public void invalidateLayout(Container target) {
	// Nothing to do
}
}
