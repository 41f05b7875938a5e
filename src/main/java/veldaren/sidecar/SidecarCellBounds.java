/*
 * Finds where the sidecar should anchor in an order table: the first cell, scanning column by
 * column and top to bottom within each, whose row is a ChildOrder with a defined contract that
 * matches settings. Both getBounds and isShown run the full scan, and null bounds means no match.
 */
package veldaren.sidecar;

import java.awt.Rectangle;

import jclient.ChangeableRow;
import jclient.ChildOrder;
import jclient.Contract2;
import jclient.OrderRow;

import jtable.basic.TableView;

import jtable.row.BaseRowTable;

public class SidecarCellBounds implements TableContext {

	private final BaseRowTable rowModel;
	private final TableView table;
	private final Contract2 settings;
	private final boolean includeLocked;

	@Override
	public TableView<?> getTable() {
		return table;
	}

	public SidecarCellBounds(TableView table, BaseRowTable rowModel, Contract2 settings, boolean includeLocked) {
		this.rowModel = rowModel;
		this.table = table;
		this.settings = settings;
		this.includeLocked = includeLocked;
	}

	@Override
	public Rectangle getBounds() {
		return findMatchingCellRect();
	}

	private Rectangle findMatchingCellRect() {
		// Columns outer, rows inner: in a 2-column table, (row0,col0) and (row1,col0) are tried
		// before (row0,col1).
		for (int i = 0; i < rowModel.getColumnCount(); i++) {
			for (int j = 0; j < rowModel.getRowCount(); j++) {
				OrderRow k = rowModel.getRowAt(j, i);
				if (isSelectableCell(k)) {
					return table.getCellRect(j, i, true);
				}
			}
		}
		return null;
	}

	boolean isSelectableCell(OrderRow row) {
		boolean ok = row instanceof ChildOrder;
		if (ok) {
			Contract2 contract = ((ChildOrder)row).getContract();
			ok=!Contract2.isUndefined(contract);
			if (ok) {
				// With includeLocked set, the row must also be a ChangeableRow that reports itself
				// modifiable.
				if (includeLocked) {
					ok = settings.matches(contract) && row instanceof ChangeableRow && ((ChangeableRow) row).isModifiable();
				} else {
					ok = settings.matches(contract);
				}
			}
		}
		return ok;
	}

	@Override
	public boolean isShown() {
		return findMatchingCellRect() != null;
	}
}
