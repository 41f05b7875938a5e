package jcolumn;

import java.awt.Point;

import javax.swing.JTable;

public interface CellHitTester {

	/**
	 * @param table		table holding the cell
	 * @param ctx		cell context
	 * @param row		row number
	 * @param p			point being checked
	 */
	public boolean hitTest(JTable table, jtable.basic.CellContext ctx, int row, Point p);
	
}
