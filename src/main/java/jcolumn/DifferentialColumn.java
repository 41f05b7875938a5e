/*
 * Shows each order row's differential value, right-aligned, and blanks rows without an order in
 * normal mode. A header click that would sort is queued on the data table model as a ClickTask
 * instead of being handled at once; handleRefreshedClick then lets the superclass handle it.
 * refreshAll asks every order to refresh and, when given a callback, starts a thread with a latch
 * counted to the number of orders so the callback can follow their replies. The sort comparator is
 * created lazily and stored on the column.
 */
package jcolumn;

import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.sort.SortContext;
import jcolumn.sort.SortSupport;

import jtable.basic.CellContext;
import jtable.basic.TableView;

import jutils.FlashThread;
import jutils.StringUtils;

import trader.common.data.table.DataTableView;
import trader.common.tag.Tags;

public class DifferentialColumn extends NonEditableOrderColumn {

	public DifferentialColumn() {
		super(3276, ColumnType.DIFFERENTIAL);
		setAlignment(SwingConstants.RIGHT);
	}

	@Override
	public void initRenderer(ClientContext c, Layout l, int aligment) {
		super.initRenderer(c, l, aligment);
		setHeaderText(Tags.DIFFERENTIAL_HEADER.text());
	}

	@Override
	public Comparator comparatorFor(SortContext context) {
		// Outside debug mode a DifferentialComparator is created on first use and stored, so later
		// calls reuse it; in debug mode whatever is stored, possibly null, is returned.
		boolean debug = Column.isDebugMode();
		Comparator comparator = currentComparator();
		if (!debug) {
			if (comparator == null) {
				setComparator(new DifferentialComparator(this));
			}
			comparator = currentComparator();
		}
		return comparator;
	}

	@Override
	public String extractValue(OrderRow row) {
		double value = getDifferentialValue(row);
		// Double.MAX_VALUE marks a row without an order, so it shows as blank; any order whose
		// value is exactly MAX_VALUE is blanked too.
		if (Column.isNormalMode() && value == Double.MAX_VALUE) {
			return "";
		}
		return StringUtils.formatDouble(value);
	}

	@Override
	public void handleMouseEvent(TableView t, MouseEvent e) {
		// Qualifying header clicks are deferred and skip the superclass now; every other event
		// goes straight to it.
		if (!Column.isDebugMode() && canHandleClick(t, e)) {
			((DataTableView) t).dataTableModel().invokeLater(new ClickTask(this, t, e));
			return;
		}
		super.handleMouseEvent(t, e);
	}

	public static void refreshAll(List<Order> orders, Runnable cbk) {
		int size = orders.size();
		boolean debug = Column.isDebugMode();
		// With no orders there is nothing to wait for, so the callback runs at once when one is
		// given.
		if (size == 0) {
			if (!debug && cbk == null)
				return;
			cbk.run();
			return;
		}
		// The latch counts one per order and is handed to each refresh; without a callback no
		// latch or thread is made and null is passed.
		CountDownLatch latch = cbk != null ? new CountDownLatch(size) : null;
		if (cbk != null) {
			FlashThread updator = new FlashThread(new LatchTask(latch, cbk), "DifferentialUpdator");
			updator.start();
		}
		for (Order order : orders) {
			order.refresh(true, latch);
			// In debug mode only the first order is refreshed.
			if (debug) {
				break;
			}
		}
	}

	/** Refreshes the orders' differential values, then runs the cleanup once all have answered. */
	public static void apply(List<Order> orders, Runnable cleanup) {
		refreshAll(orders, cleanup);
	}

	/** Handles the header click as a plain column would, once the values are fresh. */
	void handleRefreshedClick(TableView t, MouseEvent e) {
		super.handleMouseEvent(t, e);
	}

	/**************************************************************************
	 * Internal methods
	 **************************************************************************/

	private Comparator currentComparator() {
		return getSortComparator();
	}

	private Order getOrder(OrderRow row) {
		// Null for a null row or one that is not an order row.
		return row != null && row.isOrderRow() ? row.getOrder() : null;
	}

	private double getDifferentialValue(OrderRow row) {
		Order order = getOrder(row);

		if (Column.isNormalMode() && order == null) {
			return Double.MAX_VALUE;
		}

		return order.getValue();
	}

	private boolean canHandleClick(TableView<?> t, MouseEvent e) {
		boolean res = t instanceof DataTableView;
		if (Column.isDebugMode()) {
			return res;
		}
		// Checks short-circuit in order: not a popup trigger, move permission, a header click, and
		// a sortable column. Debug mode only requires a DataTableView.
		res = res && !e.isPopupTrigger();
		res = res && getContext().getSettings().getPermissions().canMove();
		res = res && SortSupport.isHeaderClick(e, t);
		res = res && SortSupport.isColumnSortable(t, this);
		return res;
	}

	@Override
	public String getHeaderTooltip(CellContext context) {
		// The loading tip is set on every request before the superclass builds the tooltip.
		setTooltip(Tags.LOADING_TIP);
		return super.getHeaderTooltip(context);
	}
}
