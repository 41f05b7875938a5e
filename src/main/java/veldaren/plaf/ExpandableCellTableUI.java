package veldaren.plaf;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

/**
 * Table look in which the cell under the mouse, when its content is wider than its column, is
 * painted at its full width over the cells beside it. Subclasses may widen or move that area
 * through getExpandedCellRect.
 */
public class ExpandableCellTableUI extends BasicTableUI {

	private final MouseAdapter hoverListener = new MouseAdapter() {
		@Override
		public void mouseMoved(MouseEvent e) {
			updateExpandedCell(e.getPoint());
		}

		@Override
		public void mouseExited(MouseEvent e) {
			updateExpandedCell(null);
		}
	};

	/** Column (x) and row (y) of the expanded cell, or null. */
	private Point expandedCell;

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		table.addMouseListener(hoverListener);
		table.addMouseMotionListener(hoverListener);
	}

	@Override
	public void uninstallUI(JComponent c) {
		table.removeMouseListener(hoverListener);
		table.removeMouseMotionListener(hoverListener);
		expandedCell = null;
		super.uninstallUI(c);
	}

	/** Column (x) and row (y) of the cell shown expanded, or null when none is. */
	protected Point getExpandedCell() {
		return expandedCell == null ? null : new Point(expandedCell);
	}

	/** The area the expanded cell is painted in: its content's full width from the cell's left edge. */
	protected Rectangle getExpandedCellRect() {
		Point p = getExpandedCell();
		if (p == null) {
			return null;
		}
		Rectangle rect = table.getCellRect(p.y, p.x, true);
		Component comp = prepare(p.y, p.x);
		if (comp != null) {
			rect.width = Math.max(rect.width, comp.getPreferredSize().width);
		}
		return rect;
	}

	private Component prepare(int row, int column) {
		if (row < 0 || column < 0 || row >= table.getRowCount() || column >= table.getColumnCount()) {
			return null;
		}
		TableCellRenderer renderer = table.getCellRenderer(row, column);
		return table.prepareRenderer(renderer, row, column);
	}

	private void updateExpandedCell(Point mouse) {
		Point next = null;
		if (mouse != null) {
			int row = table.rowAtPoint(mouse);
			int column = table.columnAtPoint(mouse);
			Component comp = prepare(row, column);
			if (comp != null && comp.getPreferredSize().width > table.getCellRect(row, column, false).width) {
				next = new Point(column, row);
			}
		}
		if (next == null ? expandedCell != null : !next.equals(expandedCell)) {
			repaintExpanded();
			expandedCell = next;
			repaintExpanded();
		}
	}

	private void repaintExpanded() {
		Rectangle rect = getExpandedCellRect();
		if (rect != null) {
			table.repaint(rect.x, rect.y, rect.width + 1, rect.height + 1);
		}
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
		Point p = getExpandedCell();
		Rectangle rect = getExpandedCellRect();
		if (p == null || rect == null) {
			return;
		}
		Component comp = prepare(p.y, p.x);
		if (comp != null) {
			rendererPane.paintComponent(g, comp, table, rect.x, rect.y, rect.width, rect.height, true);
		}
	}
}
