/*
 * Keeps per-order position entries for scale orders and regroups them into per-symbol, per-side
 * summary rows for display. register attaches a fill observer to an order and a status observer to
 * its parent, then applies the order, and both observers later re-enter through applyOrder. Each
 * applied update finds or creates the entry keyed by contract id, exchange and side, then drops
 * entries with zero sold quantity. If the entry changed, it rebuilds the summary rows and notifies
 * the single change listener. Getters read either list by row index under the object's lock.
 */
package jclient.scale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import javax.swing.event.ChangeListener;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import jfix.FixCharUtil;

import jutils.StringUtils;

import trader.common.PriceCalculator;

public class ScalePositions {
	/**
	 * Summary rows are rebuilt from orders on each change and sorted by symbol, ignoring case.
	 */
	private final List<ScaleRow> rows = new ArrayList<ScaleRow>();
	private final Map<String, ScaleRow> rowsByKey = new HashMap<String, ScaleRow>();
	private final List<PositionEntry> orders = new ArrayList<PositionEntry>();
	private ChangeListener listener;
	private final Observer fillObserver = new OrderFillObserver(this);
	private final Observer statusObserver = new OrderUpdateObserver(this);

	private static final ClientContext context() {
		return ClientContext.getInstance();
	}

	public void register(Order order) {
		order.addObserver(fillObserver);
		Order root = order.getParent();
		if (root != null) {
			root.addObserver(statusObserver);
		}
		applyOrder(order);
	}

	/**
	 * The lock is held across the update, the rebuild and the listener call, so the listener runs
	 * while the lock is still held.
	 */
	private synchronized void applyOrder(Order order) {
		PositionEntry entry = findOrCreate(order.getContract(), order
				.isBuy());
		boolean updated = entry.update(order);
		// Cleanup runs whether or not update reported a change, so any entry whose sold quantity
		// is zero is dropped before returning.
		removeEmptyOrders();
		if (!updated) {
			return;
		}
		rebuildRows();
		fireChanged();
	}

	private void removeEmptyOrders() {
		Iterator<PositionEntry> it = orders.iterator();
		while (it.hasNext()) {
			PositionEntry entry = it.next();
			if (entry.getSold().doubleValue() == 0) {
				it.remove();
			}
		}
	}

	private String labelFor(Contract2 contract, boolean sideA) {
		return contract != null ? sidePrefix(sideA) + contract.getDescription()
				: "";
	}

	private String sidePrefix(boolean sideA) {
		return (sideA ? FixCharUtil.BUY : FixCharUtil.SELL) + " ";
	}

	public synchronized int orderCount() {
		return orders.size();
	}

	public synchronized int rowCount() {
		return rows.size();
	}

	private synchronized String getValueA(int row, boolean aggregated) {
		return rowAt(row, aggregated).getBought().toString();
	}

	public synchronized String getValueB(int row, boolean aggregated) {
		return rowAt(row, aggregated).getSold().toString();
	}

	public synchronized String getDisplayName(int row, boolean aggregated) {
		return rowAt(row, aggregated).getLabel();
	}

	public synchronized String getPriceD(int row, boolean aggregated) {
		return formatPrice(rowAt(row, aggregated).getFilled());
	}

	public synchronized String getPriceE(int row, boolean aggregated) {
		return formatPrice(rowAt(row, aggregated).getTotal());
	}

	public synchronized String getPriceF(int row, boolean aggregated) {
		return formatPrice(rowAt(row, aggregated).getRemaining());
	}

	private synchronized int getPercent(int row, boolean aggregated) {
		return (int) rowAt(row, aggregated).getFillPercent();
	}

	public synchronized ScaleProgress getProgress(int row, boolean aggregated) {
		return new ScaleProgress(getValueA(row,
				aggregated), getPercent(row, aggregated));
	}

	public synchronized String getOrderTypeA(int row, boolean aggregated) {
		return rowAt(row, aggregated).getSideA().toString();
	}

	public synchronized String getOrderTypeB(int row, boolean aggregated) {
		return rowAt(row, aggregated).getSideB().toString();
	}

	/**
	 * When aggregated is true this reads the summary rows, otherwise the per-order entries. An
	 * index past the chosen list's size throws IndexOutOfBoundsException.
	 */
	private ScaleProgressRow rowAt(int row, boolean aggregated) {
		return aggregated ? rows.get(row)
					: orders.get(row);
	}

	private String formatPrice(double price) {
		// Double.MAX_VALUE marks a missing price, and such a price shows as an empty cell.
		return price != Double.MAX_VALUE ? PriceCalculator.formatPrice(price) : "";
	}

	private String formatQuantity(int quantity) {
		return PriceCalculator.formatQuantity(quantity);
	}

	private PositionEntry findOrCreate(Contract2 contract, boolean buySide) {
		for (PositionEntry entry : orders) {
			// An entry matches on contract id, on exchange compared through StringUtils.isEqual,
			// and on side. A matching entry may still get its label and contract filled in.
			if (entry.getContractId() == contract.getId()
					&& StringUtils.isEqual(entry.getExchange(), contract.getExchange())
					&& entry.isBuy() == buySide) {
				updateLabel(contract, entry);
				return entry;
			}
		}
		PositionEntry entry = new PositionEntry(contract.getId(), contract
				.getExchange(), labelFor(contract, buySide), contract, buySide);
		orders.add(entry);
		// Sorting after each insert keeps orders in order, so a row index handed out earlier can
		// point to a different entry afterwards.
		Collections.sort(orders);
		return entry;
	}

	private void updateLabel(Contract2 contract, PositionEntry entry) {
		// This only fills in a missing label or contract; an existing label is never overwritten.
		if ((entry.getLabel().equals("") || (entry.getContract() == null))
				&& (contract != null)) {
			entry.setContract(contract);
			entry.setLabel(labelFor(contract, entry.isBuy()));
		}
	}

	private void rebuildRows() {
		rows.clear();
		rowsByKey.clear();
		for (PositionEntry entry : orders) {
			Contract2 contract = entry.getContract();
			if (contract != null) {
				// The grouping key is the symbol plus the buy flag, so buy and sell entries for
				// one symbol form two rows. Entries without a contract are left out of every row.
				String key = contract.getSymbol() + " "
						+ entry.isBuy();
				ScaleRow row = rowsByKey.get(key);
				if (row == null) {
					row = new ScaleRow(sidePrefix(entry
							.isBuy()), contract.getSymbol());
					rowsByKey.put(key, row);
					rows.add(row);
				}
				row.accumulate(entry);
			}
		}
		Collections.sort(rows);
	}

	public void setChangeListener(ChangeListener listener) {
		this.listener = listener;
	}

	private void fireChanged() {
		if (listener != null) {
			listener.stateChanged(null);
		}
	}

	public synchronized void reset() {
		rows.clear();
		rowsByKey.clear();
		orders.clear();
		context().getOrderManager().removeObserver(fillObserver);
		context().getOrderManager().removeObserver(statusObserver);
	}

	static void onUpdate(ScalePositions scalePositions, Order o) {
		scalePositions.applyOrder(o);
	}
}
