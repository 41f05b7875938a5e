package jcolumn;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import jtable.basic.CellContext;

import trader.common.Icons;

/**
 * Renders the shortable column's cells: no text, the column's colors, and a link mark at the
 * cell's right edge. Over the mark the column shows the link to the shortable information.
 */
public class ShortableColumn$ShortableRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	/** Space between the mark and the cell's right edge. */
	private static final int GAP = 2;

	private final Icon mark;

	/**
	 * @param mark the link mark; null for the info mark
	 */
	public ShortableColumn$ShortableRenderer(Icon mark) {
		this.mark = mark;
		setHorizontalAlignment(SwingConstants.RIGHT);
		setHorizontalTextPosition(SwingConstants.LEFT);
	}

	private Icon mark() {
		return mark != null ? mark : Icons.INFO.getIcon();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
		setIcon(mark());
		setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, GAP));
		return this;
	}

	/** Whether the mouse is over the link mark of the cell it points at. */
	public boolean inRenderIcon(CellContext cellContext, Object row, MouseEvent event) {
		if (cellContext == null || event == null || cellContext.getTable() == null) {
			return false;
		}
		JTable table = cellContext.getTable();
		Point point = event.getSource() == table || !(event.getSource() instanceof Component) ? event.getPoint()
				: javax.swing.SwingUtilities.convertPoint((Component) event.getSource(), event.getPoint(), table);
		int viewRow = table.rowAtPoint(point);
		int viewColumn = table.columnAtPoint(point);
		if (viewRow < 0 || viewColumn < 0) {
			return false;
		}
		Rectangle cell = table.getCellRect(viewRow, viewColumn, false);
		Icon icon = mark();
		int width = icon == null ? 0 : icon.getIconWidth();
		int height = icon == null ? 0 : icon.getIconHeight();
		Rectangle markBounds = new Rectangle(cell.x + cell.width - GAP - width, cell.y + (cell.height - height) / 2, width, height);
		return markBounds.contains(point);
	}
}
