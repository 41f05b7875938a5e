/*
 * Selects a row of the owner's portfolio table and scrolls the viewport so that the row's cell in
 * column 0 is shown. The table's parent must be a JViewport, because it is cast to one.
 */
package jclient.page.grouping;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.JViewport;

import jclient.page.grouping.ITotalRowFactory.RowGroupOption;

import jutils.StringUtils;

/**
 * Runnable that scrolls to a portfolio row
 */
class ScrollToRowTask implements Runnable {
	final FinancialsPeriod owner;
	final int rowIndex;

	ScrollToRowTask(FinancialsPeriod owner, int rowIndex) {
		this.owner = owner;
		this.rowIndex = rowIndex;
	}

	@Override
	public void run() {
		StringUtils[] guard = RowGroupOption.guard();
		FinancialsPeriod.portfolioOf(owner).selectRow(rowIndex);
		JTable table = FinancialsPeriod.portfolioOf(owner).getTable();
		Rectangle cellRect = table.getCellRect(rowIndex, 0, true);
		JViewport parent = (JViewport) table.getParent();
		Rectangle viewRect = parent.getViewRect();
		boolean visible = viewRect.contains(cellRect);
		int y;
		if (guard != null) {
			y = (visible ? 1 : 0) + cellRect.y;
		} else {
			// With guard() null, a fully visible row leaves the view alone. A row above the view
			// is aligned to the top, and a row below it is aligned to the bottom, clamped at 0.
			// Example: cell y 500, cell height 20 and view height 300 give 500 - 300 + 20 = 220.
			if (visible)
				return;
			if (viewRect.y > cellRect.y) {
				y = cellRect.y;
			} else {
				y = cellRect.y - viewRect.height + cellRect.height;
				if (y < 0)
					y = 0;
			}
		}
		parent.setViewPosition(new Point(viewRect.x, y));
	}
}
