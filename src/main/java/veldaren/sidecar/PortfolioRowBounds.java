/*
 * Locates one portfolio position's row in its table by asking the PositionTableModel for the row's
 * index on every call; the row is shown while that index is zero or more.
 */
package veldaren.sidecar;

import jalrotor.portfolio.PortfolioPosition;
import jalrotor.portfolio.PortfolioTable;
import jalrotor.portfolio.PositionTableModel;

import java.awt.Rectangle;

import jtable.basic.TableView;

public class PortfolioRowBounds implements TableContext {

	private final TableView<?> table;
	private final PositionTableModel model;
	private final PortfolioPosition rowKey;

	@Override
	public TableView<?> getTable() {
		return table;
	}

	public PortfolioRowBounds(TableView<?> table, PortfolioPosition rowKey) {
		this.table = table;
		this.model = (PositionTableModel)table.getModel();
		this.rowKey = rowKey;
	}

	@Override
	public Rectangle getBounds() {
		Rectangle r = getTable().rowRect(model.indexOf(rowKey));
		// Caps width at 40: a 300-wide row gives 40, a 25-wide one stays 25.
		r.width = Math.min(r.width, 40);
		return r;
	}

	@Override
	public boolean isShown() {
		return model.indexOf(rowKey) >= 0;
	}
}
