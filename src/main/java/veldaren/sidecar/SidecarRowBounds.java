/*
 * Anchors the sidecar to the watchlist row that rowSource currently names, finding its index in
 * the page model on every call; the row is shown while that index is not -1.
 */
package veldaren.sidecar;

import java.awt.Rectangle;

import jclient.WatchlistSource;
import jclient.page.PageModel;

import jtable.basic.TableView;

public class SidecarRowBounds implements TableContext {

	private final TableView<?> table;
	private final PageModel pageModel;
	private final WatchlistSource rowSource;
	private int rowIndex;

	@Override
	public TableView<?> getTable() {
		return table;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public SidecarRowBounds(TableView<?> table, WatchlistSource rowSource, PageModel pageModel) {
		this.table = table;
		this.rowSource = rowSource;
		this.pageModel = pageModel;
	}

	@Override
	public Rectangle getBounds() {
		Rectangle r = table.rowRect(pageModel.indexOf(rowSource.getRow()));
		// Width capped at 40: 120 becomes 40, 30 stays 30.
		r.width = Math.min(r.width, 40);
		return r;
	}

	@Override
	public boolean isShown() {
		return pageModel.indexOf(rowSource.getRow()) != -1;
	}
}
