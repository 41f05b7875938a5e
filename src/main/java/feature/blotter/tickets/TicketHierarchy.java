/*
 * Keeps child orders nested under their owner rows in the blotter table and shows or hides them as
 * each owner is expanded or collapsed. addOrders files each incoming order into a sorted set keyed
 * by its owner id, then refreshes an existing row, records a collapse when the owner row is
 * missing, expands the owner, or inserts the child under it. toggleExpand throttles rapid clicks,
 * records the state and lets applyExpand insert or delete the child rows and refresh the owner
 * row. expandedStates and expandedCounts share owner-id keys; recordExpanded updates both, and a
 * burst of expansions raises ticket logging from TRACE to INFO for a while.
 */
package feature.blotter.tickets;

import feature.blotter.BlotterContext2;
import feature.blotter.BlotterTable;
import feature.blotter.ExpandableRow;
import feature.blotter.OrderRules;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jfix.FixOrderState;
import jfix.TrailingKey;

import jutils.ListSearchUtils;
import jutils.StringUtils;

import twslaunch.trader.common.ListenerBinder;

import trader.common.data.table.TableRowModel;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class TicketHierarchy extends talrenex.history.OrderHistoryObserver
{

	private static final Logger log = LogManager.getLogger(TicketHierarchy.class);
	/**
	 * Reaching this many expansion changes of one owner, each within BURST_WINDOW_MS of the
	 * previous one, counts as a burst.
	 */
	private static final int MAX_BURST_COUNT = 3;
	private static final int BURST_WINDOW_MS = 1666;
	/**
	 * How long after a burst logLevel keeps returning INFO.
	 */
	private static final int STALE_WINDOW_MS = 5000;
	/**
	 * A toggle this close to the last accepted toggle is rejected.
	 */
	private static final int TOGGLE_MIN_MS = 100;

	/**
	 * Child orders per owner id, ordered by ORDER_COMPARATOR; addOrders creates each set,
	 * removeOrders and removeCompleted shrink it.
	 */
	private final Map<Long, SortedSet<Order>> expandedOrders = Collections.synchronizedMap(new HashMap<>());
	/**
	 * Expanded flag per owner id; a missing key reads as collapsed in isExpanded.
	 */
	private final Map<Long, Boolean> expandedStates = Collections.synchronizedMap(new HashMap<>());
	/**
	 * Per owner id, the time of the last recorded expansion change and the run count used for
	 * burst detection.
	 */
	private final Map<Long, Map.Entry<Long, Integer>> expandedCounts = new HashMap<>();

	private static final Comparator<Order> ORDER_COMPARATOR = new OrderComparator();

	private final BlotterTicketsPanel controller;
	private final OrderRules rules;
	private final AtomicBoolean enabled = new AtomicBoolean();
	/**
	 * Time the last burst was detected; zero means no burst is active.
	 */
	private long lastBurstTime;
	/**
	 * Time of the last accepted toggle; zero until the first one.
	 */
	private long lastToggleTime;
	
	private static ClientContext blotterContext()
	{
		return ClientContext.getInstance();
	}

	/**
	 * Returns null when the controller has no orders panel.
	 */
	private BlotterTable currentTable()
	{
		if (controller.getOrdersPanel() != null)
			return controller.getOrdersPanel().getTableModel();
		return null;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled.set(enabled);
	}
	
	/**
	 * Child sets and counts are dropped but expandedStates is kept, unlike clearExpandedRows.
	 */
	public void clearExpanded()
	{
		expandedOrders.clear();
		expandedCounts.clear();
	}
	
	public TicketHierarchy(BlotterTicketsPanel controller, OrderRules rules)
	{
		super();
		this.controller = controller;
		this.rules = rules; 
	}

	/**
	 * Also expires the burst as a side effect: with a burst at 10000 ms, a call at 12000 gives
	 * INFO, while a call at 15000 resets lastBurstTime and gives TRACE.
	 */
	public Level logLevel()
	{
		long now = System.currentTimeMillis();
		long dt = now - lastBurstTime;
		if (dt >= STALE_WINDOW_MS)
			lastBurstTime = 0;

		if (lastBurstTime > 0)
			return Level.INFO;

		return Level.TRACE;
	}

	private boolean isTableReady(BlotterTable table)
	{
		return table != null && !table.isDisposed();
	}

	/**
	 * Adds the owner row to the selection without clearing rows already selected.
	 */
	public void selectRow(Order order)
	{
		long id = order.getParentRef().getId();
		if (StringUtils.isValidId(id))
		{
			BlotterTable table = currentTable();
			OrderRow row = findRow(table, id);
			if (row != null)
			{
				int index = table.indexOf(row);
				if (index == -1)
					return;
				table.getJTable().getSelectionModel().addSelectionInterval(index, index);
				table.getJTable().repaint();
			}
		}
	}

	/**
	 * Orders whose details are unset are always expandable; otherwise it takes a strategy with an
	 * empty name or a valid parent reference, since && binds before ||.
	 */
	public static boolean isExpandable(Order order)
	{
		boolean expandable = order.getDetails().isSet();
		if (expandable)
			expandable = order.hasStrategy() && !StringUtils.isNotEmpty(order.getStrategyName()) || order.getParentRef().isValid();
		else
			expandable = true;

		return expandable;
	}

	/**
	 * contains on a TreeSet matches through the comparator; the scan then falls back to order-key
	 * equality, and null means no match.
	 */
	private Order findMatching(SortedSet<Order> container, Order order)
	{
		if (container.contains(order))
			return order;

		for (Order content : container)
		{
			if (java.util.Objects.equals(content.getOrderKey(), order.getOrderKey())) return content;
		}

		return null;
	}

	/**
	 * Child orders and the Long.MAX_VALUE id are skipped; every other order is linked under its
	 * own id.
	 */
	@Override
	public void onRowUpdate(Order order, boolean oneTime)
	{
		if (!enabled.get()) return;
		if (order.isChild()) return;

		long id = order.getOrderId();
		if (id == Long.MAX_VALUE) return;

		BlotterContext2 panel = controller.getOrdersPanel();
		panel.getOrderLinks().link(order, id);
	}

	@Override
	public void onRowRemoved(Order order)
	{
		if (!enabled.get()) return;

		long id = order.getOrderId();
		
		BlotterContext2 panel = controller.getOrdersPanel();
		panel.getOrderLinks().unlink(order, id);
	}

	@Override
	public void subscribe()
	{
		ClientContext context = blotterContext();
		context.getOrderEvents().addListener(new TicketOrdersListener(this));
	}

	/**
	 * Keyed by the order's parent id, which for an owner row may differ from the key isExpanded
	 * picks.
	 */
	public void setExpanded(Order order, boolean expanded)
	{
		long table = order.getParentId();
		recordExpanded(table, expanded);
	}

	/**
	 * Every recorded change is also counted, so repeated expand or collapse calls can trigger
	 * burst logging.
	 */
	private void recordExpanded(long table, boolean expanded)
	{
		log.log(logLevel(), "Ticket table expanded {} to {}", table, expanded);
		expandedStates.put(table, expanded);
		expandedCounts.compute(table, this::updateExpandCount);
	}

	public boolean isExpanded(Order order)
	{
		// Child rows look up their parent id, owner rows their own id, and others their parent
		// reference id.
		long id = order.isChild() ? order.getParentId() : order.isOwner() ? order.getOrderId() :  order.getParentRef().getId();
		
		// Only an explicit TRUE counts; a missing entry means collapsed.
		return Boolean.TRUE == expandedStates.get(id);
	}

	public SortedSet<Order> getChildOrders(long id)
	{
		return expandedOrders.get(id);
	}

	public boolean hasChildren(Order owner)
	{
		long id = owner.getParentId();
		SortedSet<Order> children = getChildOrders(id);

		return children != null && children.size() > 0;
	}

	public void toggleExpand(Order order, ExpandableRow pendingRow, boolean expand)
	{
		long now = ListenerBinder.now();

		// Rejected calls do not move lastToggleTime: with an accepted toggle at 1000, a call at
		// 1080 is rejected and one at 1101 is accepted.
		if (lastToggleTime != 0 && now - lastToggleTime <= TOGGLE_MIN_MS)
		{
			if (pendingRow != null)
			{
				log.warn("Toggled row: " + pendingRow);
				log.warn(pendingRow.describe());
			}

			// The exception is only built so the warning carries the caller's stack trace.
			Exception exception = new Exception("Fast toggling expand to " +
					expand + " on order " + order);
			log.warn("Too fast toggling detected", exception);
			
			return;
		}

		// Clearing the row flag lets collapseChildren or expandChildren set it again; if no row
		// was inserted or deleted it stays null and the check below logs the mismatch.
		if (pendingRow != null)
			pendingRow.setExpanded(null);

		lastToggleTime = now;

		log.log(logLevel(), "Ticket table toggling expand to: {} on order: {}",
				expand, order);

		applyExpand(order, expand);
		boolean done = isExpanded(order);

		if (expand != done)
		{
			log.warn("Required 'expanded' state {} doesn't match to resulting "+
					"observer state for order {}", expand, order);
		}

		if (pendingRow != null && pendingRow.getExpanded() != Boolean.valueOf(done))
		{
			log.warn("Current 'expanded' state {} of row doesn't match to resulting " +
					"observer state for order {}", 
					pendingRow.getExpanded(), order);
		}
	}

	/**
	 * The state is recorded before the table is checked, so it persists even when no table is
	 * ready.
	 */
	private void applyExpand(Order order, boolean expand)
	{
		setExpanded(order, expand);

		BlotterTable table = currentTable();

		if (isTableReady(table))
		{
			OrderRow pendingRow = table.getRows().find(order);
			if (pendingRow != null)
			{
				int pendingRowIndex = table.indexOf(pendingRow);

				if (!expand)
				{
					collapseChildren(pendingRow, order, table);
				}
				else
				{
					expandChildren(pendingRow, order, table,
							pendingRowIndex);
				}

				// Refreshes the owner row so its expand indicator redraws.
				table.fireTableRowsUpdated(pendingRowIndex, pendingRowIndex);
			}
		}
	}

	private void collapseChildren(OrderRow rowDetected, Order order, BlotterTable table)
	{
		// Set only when at least one child row was really deleted, so an owner with no rows shown
		// keeps its flag.
		AtomicBoolean collapse = new AtomicBoolean(false);

		SortedSet<Order> children = getChildOrders(order.getParentId());
		if (children != null)
			children.stream().forEach(o -> 
					removeChildRow(table, collapse, o));

		if (!collapse.get()) return;

		OrderRow row = rowDetected;
		if (row instanceof ExpandableRow)
			((ExpandableRow)row).setExpanded(Boolean.FALSE);
	}

	/**
	 * Children go directly under the owner in comparator order: with the owner at row 4, three
	 * children land at rows 5, 6 and 7; the last index used is returned.
	 */
	private int expandChildren(OrderRow pendingRow, Order order, BlotterTable table,
			int pendingRowIndex)
	{
		boolean expand = false;

		for (Order o : getChildOrders(order.getParentId()))
		{
			pendingRowIndex++;
			int index = table.insertRow(createRowModel(o, table),
					pendingRowIndex);
			table.fireTableRowsInserted(index, index);

			addToTable(o);

			expand = true;
		}

		if (expand)
		{
			OrderRow row = pendingRow;
			if (row instanceof ExpandableRow)
				((ExpandableRow)pendingRow).setExpanded(Boolean.TRUE);
		}

		return pendingRowIndex;
	}

	/**
	 * Goes through toggleExpand, so the 100 ms throttle applies here too.
	 */
	public void ensureExpanded(Order order)
	{
		boolean hasChildren = hasChildren(order);
		if (!hasChildren) return;

		boolean expanded = isExpanded(order);
		if (expanded) return;

		toggleExpand(order, null, true);
	}

	/**
	 * Clears states and counts but keeps the child sets, unlike clearExpanded.
	 */
	public void clearExpandedRows()
	{
		log.log(logLevel(), "Ticket table expanded rows clear");
		expandedStates.clear();
		expandedCounts.clear();
	}

	private OrderRow findRow(BlotterTable table, long id)
	{
		return table.findFirst(new AccessPredicate(this, id));
	}

	/**
	 * The child's row model is tied to any existing row with the child's own order id and marked
	 * nested.
	 */
	private TableRowModel createRowModel(Order o, BlotterTable table)
	{
		OrderRow associate = findRow(table, o.getOrderId());
		TableRowModel entry = new SeriesEntry(this, table, o, associate);

		entry.setNested(true);
		return entry;
	}

	/**
	 * Returns children with a non-empty trailing key whose parent reference id is marked expanded;
	 * the map key is not consulted.
	 */
	public Collection<Order> getVisibleOrders()
	{
		Collection<Order> options = new ArrayList<>();

		for (Map.Entry<Long, SortedSet<Order>> entry : expandedOrders.entrySet())
		{
			for (Order order : entry.getValue())
			{
				TrailingKey statuses = order.getTrailingKey();
				if (statuses == null || statuses.count() <= 0)
					continue;

				long key = order.getParentRef().getId();
				if (expandedStates.get(key) == Boolean.TRUE)
					options.add(order);
			}
		}

		return options;
	}

	/**
	 * Prunes completed children from the sets only; table rows are left as they are.
	 */
	public boolean removeCompleted()
	{
		boolean removal = false;

		for (Map.Entry<Long, SortedSet<Order>> entry : expandedOrders.entrySet())
		{
			SortedSet<Order> children = entry.getValue();
			if (children == null) continue;

			for (Iterator<Order> iterator = children.iterator(); iterator.hasNext();)
			{
				Order child = iterator.next();
				if (child == null) continue;

				if (child.isCompleted())
				{
					iterator.remove();
					removal = true;
				}
			}
		}

		return removal;
	}

	private void addToTable(Order o)
	{
		BlotterContext2 tickets = controller != null ? controller.getOrdersPanel() : 
				null;
		if (tickets != null)
			tickets.showOrder(o);
	}
	
	/**
	 * Each entry maps an order to its owner id.
	 */
	public final void addOrders(Map<Order, Long> map)
	{
		for (Map.Entry<Order, Long> entry : map.entrySet())
		{
			Order o = entry.getKey();
			long key = entry.getValue();

			BlotterTable table = currentTable();

			SortedSet<Order> children = expandedOrders.get(key);
			if (children == null)
			{
				children = new TreeSet<>(ORDER_COMPARATOR);
				expandedOrders.put(key, children);
			}

			// The owner's set is created before this check, but the order is not stored while no
			// table is ready.
			if (!isTableReady(table))
			{
				continue;
			}

			// An order already held only has its row refreshed.
			Order order = findMatching(children, o);
			if (order != null)
			{
				refreshRow(o, table, order);
				continue;
			}

			boolean fitWindow = rules.accepts(o, o.getScope());

			if (!fitWindow) continue;

			children.add(o);

			// Refresh owner
			OrderRow owner = findRow(table, key);
			// With no owner row shown, the owner is recorded as collapsed so the child appears
			// once the owner expands.
			if (owner == null)
			{
				// Collapse
				log.log(logLevel(), "Ticket table nested order add collapses the row of: {}", key);
				recordExpanded(key, false);

			}
			
			else if (!isExpanded(o))
			{
				boolean expandable = isExpandable(o);
				if (expandable)
				{
					// Calls applyExpand directly, bypassing the toggle throttle.
					applyExpand(owner.getOrder(), true);
				}
				else
				{
					int r = table.indexOf(owner);
					table.fireTableRowsUpdated(r, r);
				}

			}

			else
				insertChildRow(o, table, children, owner);
		}
	}

	/**
	 * The row goes after the owner, offset by the order's place in the sorted children from
	 * ListSearchUtils.indexIn: with an offset of 2 and the owner at row 10, it lands at row 13.
	 */
	private void insertChildRow(Order o, BlotterTable table, SortedSet<Order> children,
			OrderRow owner)
	{
		OrderRow existing = table.getRows().find(o);

		if (existing == null)
		{
			int pendingRowIndex = ListSearchUtils.indexIn(o, children.iterator()) +
					table.indexOf(owner) + 1;

			int index = table.insertRow(createRowModel(o, table),
					pendingRowIndex);
			table.fireTableRowsInserted(index, index);

			addToTable(o);
		}
	}

	/**
	 * Refreshes the row of the stored matching order; the parent id is logged when no row holds
	 * it.
	 */
	private void refreshRow(Order o, BlotterTable table, Order order)
	{
		OrderRow row = table.getRows().find(order);
		if (row != null)
		{
			int index = table.indexOf(row);
			table.fireTableRowsUpdated(index, index);
		}

		else
		{
			log.info("Row is not found {}", o.getParentId());
		}
	}

	public void removeOrders(Map<Order, Long> map)
	{
		BlotterTable table = currentTable();

		for (Map.Entry<Order, Long> entry : map.entrySet())
		{
			Order o = entry.getKey();
			long key = entry.getValue();

			SortedSet<Order> pendingRows = expandedOrders.get(key);
			if (pendingRows != null)
			{
				// Orders still accepted by the rules stay in place
				if (o.getState() != FixOrderState.P && rules.accepts(o, o.getScope()))
					continue;

				pendingRows.remove(o);

				// Table rows are only removed while the owner is shown expanded; otherwise the set
				// alone is updated.
				boolean expanded = isTableReady(table) && isExpanded(o);
				if (!expanded) continue;

				OrderRow row = table.getRows().find(o);
				if (row != null)
				{
					int index = table.deleteRow(row);
					table.fireTableRowsDeleted(index, index);
				}

				// The emptied set stays in expandedOrders; only its state and count are cleared,
				// and the owner row redraws without children.
				if (pendingRows.isEmpty())
				{
					log.log(logLevel(), "Ticket table removing from expanded orders id: {}", key);
					expandedStates.remove(key);
					expandedCounts.remove(key);

					OrderRow original = findRow(table, key);
					int pendingRowIndex = table.indexOf(original);
					table.fireTableRowsUpdated(pendingRowIndex, pendingRowIndex);
				}
			}
		}
	}

	private void removeChildRow(BlotterTable table, AtomicBoolean collapse,
			Order child)
	{
		OrderRow row = table.findFirst(new NameMatchPredicate(this, child));
		if (row != null)
		{
			int pendingRowIndex = table.deleteRow(row);
			table.fireTableRowsDeleted(pendingRowIndex, pendingRowIndex);

			// A deleteRow result of -1 does not count as a collapse.
			if (pendingRowIndex != -1)
				collapse.set(true);
		}
	}

	/**
	 * Used as the compute remapper: with changes at 0, 1000 and 2000 ms the count runs 1, 2, 3 and
	 * the third marks a burst; a gap over 1666 ms resets it to 1, since the window runs from the
	 * previous change.
	 */
	private Map.Entry updateExpandCount(Long key, Map.Entry v)
	{
		long now = System.currentTimeMillis();

		int count = 1;
		if (v != null)
		{
			if ((now - (Long)v.getKey()) <= BURST_WINDOW_MS)
			{
				count = (Integer) v.getValue() + 1;
				if (count >= MAX_BURST_COUNT)
					lastBurstTime = now;
			}
			v.setValue(((Integer) v.getValue()) + 1);
		}

		return new AbstractMap.SimpleEntry<>(now, count);
	}
}
