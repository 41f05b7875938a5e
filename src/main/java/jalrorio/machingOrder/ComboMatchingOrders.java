/*
 * Tracks the matching orders that work beside one combo order and renders them as an HTML table.
 * Leg definitions arrive through addLegs and are stored by normalized name; child orders of the
 * combo order arrive through onOrderAdded and are attached to the leg entry that carries their
 * conid, or parked in pendingOrders until addLegs supplies that leg. Execution reports passed to
 * updateFromReport lower the open quantity of a leg entry or, for a revision that lowers a fill,
 * the size of the attached order. Most changes rebuild openLegs from the legs that have a fill and
 * then call onChanged on each registered ComboListener; views register through an adapter
 * listener.
 */
package jalrorio.machingOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;
import jclient.OrderListener;
import jclient.Order;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import talrenex.ComboMatchingOrder;
import talrenex.ComboLegEntry;
import talrenex.DataRow;
import talrenex.FixMessage;

import talnozo.Fraction;

import jtable.basic.RowList;

import jutils.StringUtils;

import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils2;
import twslaunch.trader.common.Disposable;

public class ComboMatchingOrders implements OrderListener, Disposable, MatchingOrderContext {

	/**
	 * Parent combo order: its order id selects which added orders belong here, and its contract's
	 * combo definition supplies the legs, ratios and size formatter.
	 */
	private final Order comboOrder;

	private final SortedMap<String, ComboMatchingOrder> legs = Collections
			.synchronizedSortedMap(new TreeMap<String, ComboMatchingOrder>());
	/**
	 * Subset of legs that has a fill, rebuilt by refreshOpenLegs; rows, getLegs and getOpenLegs
	 * all return this same list.
	 */
	private final RowList<ComboMatchingOrder> openLegs = new RowList<ComboMatchingOrder>(
			2);
	private final List<ComboListener> listeners = new CopyOnWriteArrayList<ComboListener>();
	/**
	 * Child orders whose segment was not yet in legs, keyed by normalized segment name; addLegs
	 * drains the list for a name when that leg arrives.
	 */
	private final Map<String, List<Order>> pendingOrders = Collections
			.synchronizedMap(new HashMap<String, List<Order>>(4));
	/**
	 * Attached to every order placed on a leg entry, so one instance serves all leg orders.
	 */
	private final Observer orderObserver = new OrderObserver(this);
	private static final String SUPERSCRIPT_MARK = "<sup>*</sup>";
	
	private static ClientContext engine() {
		return ClientContext.getInstance();
	}

	/**
	 * Registers with the order manager and starts listening for added orders at once, so any child
	 * order created after construction is seen.
	 */
	public ComboMatchingOrders(final Order comboOrder) {
		this.comboOrder = comboOrder;
		engine().getOrderManager().register(this);
		engine().getOrderManager().addOrderListener(this);
	}
	
	private SortedMap<String, ComboMatchingOrder> snapshotLegs() {
		// A synchronized map must be locked for iteration; copying under the lock lets callers
		// walk the legs and call out to listeners without holding it.
		synchronized (this.legs) {
			return new TreeMap<>(this.legs);
		}
	}

	/**
	 * Opens the table with four columns; each of the last three headers carries the asterisk that
	 * refers to the footnote toHtml appends.
	 */
	private static String buildHeader(final String leftLegName, final String rightLegName) {
		StringBuilder sb = new StringBuilder(200);
		sb.append("<p>");
		sb.append(Tags.MATCHING_ORDERS_TITLE.getText());
		sb.append("</p>");
		
		sb.append("<table width=100% border=1 style=\"padding:0\">");
		sb.append("<tr>");
		sb.append("<td>");
		sb.append(Tags.SEGMENT.getText());
		sb.append("</td>");
		sb.append("<td>");
		sb.append(Tags.COMBO_QUANTITY.getText());
		sb.append(SUPERSCRIPT_MARK);
		sb.append("</td>");
		sb.append("<td>");
		sb.append(leftLegName);
		sb.append(SUPERSCRIPT_MARK);
		sb.append("</td>");
		sb.append("<td>");
		sb.append(rightLegName);
		sb.append(SUPERSCRIPT_MARK);
		sb.append("</td>");
		sb.append("</tr>");
		return sb.toString();
	}

	/**
	 * Attaches the order to its leg entry if the order segment information is
	 * available.
	 * 
	 * @return true if the order was attached, false if no matching segment
	 *         was found
	 */
	private boolean tryAddOrder(final Order order) {
		boolean added = true;
		// Looks up by the order's segment name and its contract conid; null when either the
		// segment or the conid within it is unknown.
		ComboLegEntry leg = findSegment(order.getSegmentName(), order.getContract()
				.getConid());
		if (leg == null) {
			added = false;
		} else {
			attachOrder(order, leg);
		}
		return added;
	}
	
	private void attachOrder(final Order order, final ComboLegEntry leg) {
		leg.setOrder(order);
		order.addObserver(this.orderObserver);
	}

	/**
	 * Clears and refills in snapshot key order, so the row list matches the order findLeg counts
	 * in.
	 */
	private void refreshOpenLegs() {
		this.openLegs.clear();
		for (final ComboMatchingOrder leg : snapshotLegs().values()) {
			final boolean filled = leg.hasFilledLeg();
			if (filled) {
				this.openLegs.add(leg);
			}
		}
	}

	/**
	 * Returns the leg at position openLegIdx among legs with a fill, in key order, e.g. index 1 is
	 * the second filled leg; null when there are fewer.
	 */
	public ComboMatchingOrder findLeg(final int openLegIdx) {
		int openLegs_index = 0;
		final SortedMap<String, ComboMatchingOrder> stringComboMatchingOrderSortedMap = snapshotLegs();
		for (String numberStr : stringComboMatchingOrderSortedMap.keySet()) {
			final ComboMatchingOrder matchingLeg = stringComboMatchingOrderSortedMap.get(numberStr);
			final boolean filledLeg = matchingLeg.hasFilledLeg();
			if (!filledLeg) {
				continue;
			}
			if (openLegs_index++ == openLegIdx) {
				return matchingLeg;
			}
		}
		return null;
	}

	public void addLegs(final List<ComboMatchingOrder> legs) {
		for (Iterator<ComboMatchingOrder> it = legs.iterator(); it.hasNext(); ) {
			final ComboMatchingOrder l = it.next();
			final String name = FixMessage.normalize(l.getName(), false);
			final List<Order> orders;
			// Holding the pending lock across the put and the remove keeps onOrderAdded, which
			// takes the same lock, from queuing an order for this name between the two steps,
			// where it would never be drained.
			synchronized (this.pendingOrders) {
				synchronized (this.legs) {
					this.legs.put(name, l);
				}

				orders = this.pendingOrders.remove(name);
			}

			if (orders != null) {
				for (Iterator<Order> orderIt = orders.iterator(); orderIt.hasNext(); ) {
					final Order order = orderIt.next();

					// Pending orders are matched by conid alone; an order whose conid matches no
					// entry stays unattached and is no longer queued.
					for (Iterator<ComboLegEntry> it2 = l.getLegs().iterator(); it2.hasNext(); ) {
						final ComboLegEntry segment = it2.next();

						if (order.getContract().getConid() == segment.getConid()) {
							attachOrder(order, segment);
						}
					}
				}
			}
		}
		refreshOpenLegs();
		notifyListeners();
	}

	/**
	 * The second argument is the conid handed to getLeg on the matching order found under the
	 * normalized segment name.
	 */
	private ComboLegEntry findSegment(final String segmentType,
											   final int segmentSize) {
		ComboLegEntry leg = null;
		final String segmentTypeKey = FixMessage.normalize(segmentType, false);
		final ComboMatchingOrder comboMatchingOrder = this.legs
				.get(segmentTypeKey);
		if (comboMatchingOrder != null) {
			leg = comboMatchingOrder.getLeg(segmentSize);
		}
		return leg;
	}

	/**
	 * Zeroes the open quantity of the first leg entry holding this order, so the leg drops out of
	 * openLegs once it no longer has a fill; logs if no entry holds it.
	 */
	public void cancelMatchingLeg(final Order canceledOrder) {
		for (Iterator<ComboMatchingOrder> it_m = snapshotLegs().values().iterator(); it_m.hasNext(); ) {
			final ComboMatchingOrder combo = it_m.next();

			for (Iterator<ComboLegEntry> it_l = combo.getLegs().iterator(); it_l.hasNext(); ) {
				final ComboLegEntry leg = it_l.next();
				
				// Compared by identity, so only the same Order instance that was attached matches.
				if (canceledOrder != leg.getOrder()) {
					continue;
				}
				leg.setQuantity(0);
				StringUtils.log("matching leg order " + canceledOrder.getOrderId()
						+ " cancelled");
				refreshOpenLegs();
				notifyListeners();
				return;
			}
		}
		StringUtils.log("cannot find matching leg order "
				+ canceledOrder.getOrderId() + " in ComboExecutionDetails");
	}

	/**
	 * True as soon as any attached order is not final; legs with no order are skipped.
	 */
	public boolean hasActiveOrders() {
		for (Iterator<ComboMatchingOrder> it_o = snapshotLegs().values().iterator(); it_o.hasNext(); ) {
			final ComboMatchingOrder order = it_o.next();

			for (Iterator<ComboLegEntry> it_l = order.getLegs().iterator(); it_l.hasNext(); ) {
				final ComboLegEntry legPair = it_l.next();

				final Order ord = legPair.getOrder();
				if (ord != null) {
					if (!ord.isFinal()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Collects attached orders that are not inactive and whose filled size differs from their
	 * total size.
	 */
	public ArrayList<Order> getActiveOrders() {
		final ArrayList<Order> active = new ArrayList<Order>();

		for (Iterator<ComboMatchingOrder> it_o = snapshotLegs().values().iterator(); it_o.hasNext(); ) {
			final ComboMatchingOrder order = it_o.next();

			for (Iterator<ComboLegEntry> it_l = order.getLegs().iterator(); it_l.hasNext(); ) {
				final ComboLegEntry legPair = it_l.next();

				final Order ord = legPair.getOrder();
				if (ord != null && !ord.isInactive()) {
					final double totalQty = ord.getTotalSize().doubleValue();
					final double filledQty = ord.getFilledSize();

					if (totalQty != filledQty) {
						active.add(ord);
					}
				}
			}
		}
		return active;
	}

	/**
	 * Applies one execution report to the leg entry found by segment name and report conid;
	 * unknown segments are logged and ignored.
	 */
	public void updateFromReport(final FixMessage report,
								 final String segmentType) {
		final String eid = report.getExecId();
		final ComboLegEntry segment = findSegment(segmentType,
				StringUtils.toInt(report.getConid()));
		if (segment == null) {
			StringUtils.log("Can't find SegmentSize " + segmentType + " for " + report.getExecId() + " eid " + eid);
			return;
		}
		final int oldQuantity = segment.getQuantity();
		int reportQuantity = report.getQuantity().intValue();
		int previousQuantity = 0;
		int atsBustQuantity = 0;
		// A revision replaces an earlier execution, so only its difference from that execution's
		// quantity counts; if the earlier one is not found the full report quantity is used.
		if (report.isRevision()) {
			// Need to find previous fill value to find atsBustQuantity
			final DataRow row = engine().getExecutions().find(report.getOriginalExecId());
			if (row == null) {
				StringUtils.log("cannot find existing for revision report " + report.getExecId());
			} else {
				previousQuantity = row.getQuantity().intValue();
				// E.g. previous 6 and revised 4 is a bust of 2; previous 4 and revised 6 leaves an
				// increment of 2 to apply as a normal fill.
				if (previousQuantity > reportQuantity) {
					atsBustQuantity = previousQuantity - reportQuantity;
				} else {
					reportQuantity = reportQuantity - previousQuantity;
				}
			}
		}
		// A bust lowers the order size rather than the leg's open quantity and returns without
		// rebuilding openLegs.
		if (atsBustQuantity > 0) {
			final Order order = segment.getOrder();
			if (order != null) {
				// New order size is the current order quantity less the busted amount, e.g. 10
				// with a bust of 2 gives 8.
				final Fraction prevSize = new Fraction(segment.getOrder()
						.getQuantity().intValue() - atsBustQuantity);
				order.updateSize(Math.abs(oldQuantity), prevSize);
				StringUtils
						.log("matching order bust report "
								+ report.getExecId()
								+ " has busted by "
								+ atsBustQuantity);
				// The follow-up for the busted segment runs through StringUtils.invokeLater, not
				// inside this call.
				StringUtils.invokeLater(new BustCallback(this, segment));
			} else {
				StringUtils.log("bust report " + eid
						+ " comes without matching order");
			}
			segment.setKey(segmentType);
			notifyListeners();
			return;
		}
		// Open quantity shrinks by the fill while keeping the sign of the old value, e.g. old -5
		// and fill 2 gives -3.
		int newQuantity = Math.abs(oldQuantity)
				- Math.abs(reportQuantity);
		if (oldQuantity < 0) {
			newQuantity = -newQuantity;
		}
		segment.setQuantity(newQuantity);
		StringUtils.log("updateMatchingOrderFill from eid "
				+ report.getExecId() + " "
				+ report.getConid() + " " + segmentType
				+ " lz " + report.getQuantity() + " az "
				+ previousQuantity + " old open "
				+ oldQuantity + " new open "
				+ newQuantity);
		segment.setKey(segmentType);
		refreshOpenLegs();
		notifyListeners();
	}

	@Override
	public void destroy() {
		// Stops listening for new orders, then cancels and disposes each order attached to a leg
		// entry.
		engine().getOrderManager().removeOrderListener(this);
		
		for (Iterator<ComboMatchingOrder> it_o = snapshotLegs().values().iterator(); it_o.hasNext(); ) {
			final ComboMatchingOrder order = it_o.next();

			for (Iterator<ComboLegEntry> it_l = order.getLegs().iterator(); it_l.hasNext(); ) {
				final ComboLegEntry legPair = it_l.next();

				final Order ord = legPair.getOrder();
				if (ord != null) {
					legPair.getOrder().cancel();
					legPair.getOrder().dispose();
				}
			}
		}
	}

	/**
	 * Sums the signed open quantity of one combo definition leg, picked by index, across all
	 * matching orders that contain its conid.
	 */
	public int getTotalQuantity(final int legIdx) {
		int totalQuantity = 0;
		final ComboDefinition definition = this.comboOrder.getContract()
				.getComboDefinition();
		final ComboLeg dataLeg = definition.getLeg(legIdx);
		for (Iterator<ComboMatchingOrder> it_o = snapshotLegs().values().iterator(); it_o.hasNext(); ) {
			final ComboMatchingOrder order = it_o.next();

			final ComboLegEntry segment = order.getLeg(dataLeg.getConid());
			if (segment != null) {
				totalQuantity += segment.getQuantity();
			}
		}
		return totalQuantity;
	}

	public boolean hasOpenLeg() {
		for (Iterator<ComboMatchingOrder> it_o = snapshotLegs().values().iterator(); it_o.hasNext(); ) {
			final ComboMatchingOrder order = it_o.next();

			if (order.hasFilledLeg()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getOrderQuantity(final ComboMatchingOrder leg) {
		return legRatioMultiple(leg);
	}

	@Override
	public String describe(final ComboMatchingOrder leg) {
		return leg.getName() + ' ' + formatLegQuantity(leg);
	}

	/**
	 * Always shows zero over the formatted ratio multiple, e.g. "0/3".
	 */
	public String formatLegQuantity(final ComboMatchingOrder leg) {
		final int ratioMultiple = legRatioMultiple(leg);
		final String orderQuantity = comboOrder.getContract()
				.getSizeRules().getFormatter().format(ratioMultiple);
		return "0" + '/' + orderQuantity;
	}

	/**
	 * Calculates combo leg quantity ratio multiple based on quantity
	 * 
	 * @param leg
	 *            - matching orders leg definition
	 * 
	 * @return combo multiple quantity
	 */
	public int legRatioMultiple(final ComboMatchingOrder leg) {
		int legRatioMultiple = 0;
		for (int i = 0; i < comboOrder.getContract().getComboDefinition().size(); i++) {
			final ComboLeg legDefinition = comboOrder.getContract().getComboDefinition()
					.getLeg(i);
			final ComboLegEntry executionLeg = leg.getLeg(legDefinition
					.getConid());

			if (executionLeg != null && executionLeg.getQuantity() != 0) {
				// Ceiling of open quantity over leg ratio, and the largest across legs wins, e.g.
				// quantities 5 and -3 on ratios 2 and 1 give max(3, 3) = 3.
				final int ratioMultiple = (int) Math.ceil(Math
						.abs((double) executionLeg.getQuantity()
								/ legDefinition.getRatio()));
				legRatioMultiple = Math.max(legRatioMultiple,
						ratioMultiple);
			}
		}
		return legRatioMultiple;
	}

	/**
	 * Leg quantity of the combo order plus the share of every matching order
	 * on that leg, less the quantity still open on it.
	 */
	public int getUnmatchedQuantity(final int legIdx) {
		final ComboDefinition comboDefinition = comboOrder
				.getContract().getComboDefinition();
		final ComboLeg leg = comboDefinition.getLeg(legIdx);
		// E.g. combo quantity 10 on ratio 2 starts at 20; one matching order with multiple 3 and
		// open 5 on this leg adds 6 and subtracts 5, giving 21.
		int unmatchedQuantity = Math.abs(comboOrder.getQuantity().intValue()
				* leg.getRatio());
		for (Iterator<ComboMatchingOrder> it_o = snapshotLegs().values().iterator(); it_o.hasNext(); ) {
			final ComboMatchingOrder order = it_o.next();

			final int ratioMultiple = legRatioMultiple(order);
			final ComboLegEntry matchedLeg = order.getLeg(leg.getConid());
			final boolean hasUnmatchedLeg = matchedLeg != null && matchedLeg.getQuantity() != 0;
			unmatchedQuantity += ratioMultiple * leg.getRatio();
			if (hasUnmatchedLeg) {
				unmatchedQuantity -= Math.abs(matchedLeg.getQuantity());
			}
		}
		return unmatchedQuantity;
	}

	/**
	 * Returns null unless the combo order exists, is a working combo and has exactly two legs,
	 * because the table has room for only a left and a right leg.
	 */
	public String toHtml() {
		if (comboOrder == null) {
			return null;
		}
		if (!comboOrder.getContract().isCombo()) {
			return null;
		}
		if (comboOrder.getContract().getComboDefinition().size() != 2) {
			return null;
		}
		if (!comboOrder.isWorking()) {
			return null;
		}
		final ComboDefinition definition = comboOrder.getContract()
				.getComboDefinition();

		final ComboLeg leftLeg;
		leftLeg = definition.getLeg(0);

		final ComboLeg rightLeg;
		rightLeg = definition.getLeg(1);

		final StringBuilder sb = new StringBuilder(200);
		sb.append("<html>");
		sb.append(buildHeader(leftLeg.getSymbol(), rightLeg
				.getSymbol()));
		
		int pos = 0;

		final ComboSegment totals = new ComboSegment(this, Tags.TOTAL.getText(), -1);
		final SortedMap<String, ComboMatchingOrder> snapshot = snapshotLegs();
		for (Iterator<String> iterator = snapshot.keySet().iterator(); iterator.hasNext();) {
			final String segmentType = iterator.next();

			final ComboMatchingOrder matchingOrder = snapshot.get(segmentType);

			if (matchingOrder == null) {
				continue;
			}

			final boolean hasFilledLegs = matchingOrder.hasFilledLeg();
			if (!hasFilledLegs) {
				continue;
			}

			final ComboSegment segment = buildRow(matchingOrder, leftLeg, rightLeg, pos++);

			totals.add(segment);

			segment.appendTo(sb);
		}
		// A totals row is added only when at least two segment rows were written.
		if (pos > 1) {
			totals.appendTo(sb);
		}
		sb.append("</table><p style=\"text-align:right;\"><sup>*");
		sb.append(Tags.FOOTNOTE.getText());
		sb.append("</sup></p>");
		final boolean atsTestMode = engine().getSettings()
				.isTestMode();

		if (atsTestMode) {
			sb.append("<p style=\"text-align:center;\">");
			sb.append(Tags.TEST_MODE_NOTE.getText());
			sb.append("</p>");
		}

		sb.append("</html>");
		return sb.toString();
	}


	/**
	 * Fills one row from a matching order: each leg's fill and remaining quantity, with the ratio
	 * multiple as the row total; numbering starts at 1.
	 */
	private ComboSegment buildRow(final ComboMatchingOrder order, final ComboLeg clLeg, final ComboLeg clRightLeg, final int pos) {
		int orderRatio = legRatioMultiple(order);
		ComboSegment computedMatches = new ComboSegment(this, order.getName(),pos + 1);

		final ComboLegEntry leftComboLeg = order.getLeg(clLeg.getConid());
		computedMatches.setLegQuantities(0, clLeg, leftComboLeg, orderRatio);

		final ComboLegEntry movedLegBoaVista = order
				.getLeg(clRightLeg.getConid());
		computedMatches.setLegQuantities(1, clRightLeg, movedLegBoaVista, orderRatio);

		computedMatches.total = orderRatio;


		return computedMatches;
	}

	/**
	 * Non-Cell values are left-aligned; a Cell chooses its own alignment and gets a grey
	 * background when highlighted; every value is written with toString.
	 */
	static void appendRow(final StringBuilder sb,
								  final Object... values) {
		sb.append("<tr>");
		for (Object value : values) {
			if (!(value instanceof Cell)) {
				sb.append("<td align=\"left\">");
			} else {
				final Cell cell;
				cell = (Cell) value;
				if (!cell.isHighlighted()) {
					sb.append("<td align=\"")
							.append(cell.getAlignment())
							.append("\">");
				} else {
					sb.append("<td align=\"")
							.append(cell.getAlignment())
							.append("\" bgcolor=\"A0A8A0\">");
				}
			}
			sb.append(value.toString());
			sb.append("</td>");
		}
		sb.append("</tr>");
	}


	/**
	 * Only child orders whose parent id equals the combo order id are taken; one whose segment is
	 * not known yet is queued in pendingOrders, and listeners are told only when the order was
	 * attached.
	 */
	@Override
	public void onOrderAdded(final Order order, final boolean outside) {
		final boolean local;
		local = comboOrder.getOrderId()
				== order.getParentId();

		if (!local) {
			return;
		}
		final boolean added;
		synchronized (this.pendingOrders) {
			added = tryAddOrder(order);
			if (!added) {
				final String type = FixMessage
						.normalize(order.getSegmentName(), false);
				List<Order> pendingList = this.pendingOrders.get(type);
				if (pendingList == null) {
					pendingList = new ArrayList<Order>(2);
					this.pendingOrders.put(type, pendingList);
				}
				pendingList.add(order);
			}
		}
		if (!added) {
			return;
		}
		notifyListeners();
	}

	@Override
	public void onOrderRemoved(final Order order) {
	}

	@Override
	public void onReset() {
	}

	public void addListener(final ComboListener listener) {
		this.listeners.add(listener);
	}

	public void removeListener(final ComboListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * The copy-on-write list lets a listener add or remove listeners while this loop runs without
	 * disturbing it.
	 */
	private void notifyListeners() {
		for (Iterator<ComboListener> e = this.listeners.iterator(); e.hasNext(); ) {
			final ComboListener listener = e.next();
			listener.onChanged();
		}
	}

	/**
	 * Calls refresh on each listener and returns whether any listener was registered.
	 */
	public boolean refreshListeners() {
		boolean listenerUpdated = false;
		if (!CollectionUtils2.isEmpty(this.listeners)) {
			for (Iterator<ComboListener> iterator = this.listeners
					.iterator(); iterator.hasNext(); ) {
				final ComboListener listener = iterator.next();
				listener.refresh();
			}
			listenerUpdated = true;
		}
		return listenerUpdated;
	}

	public Order getComboOrder() {
		return comboOrder;
	}

	/** The matching orders with a fill: the rows the views show. */
	public RowList<ComboMatchingOrder> rows() {
		return openLegs;
	}

	/** The matching orders with a fill, in row order. */
	public List<ComboMatchingOrder> getLegs() {
		return openLegs;
	}

	/** The leg orders that still work part of their size. */
	public List<Order> workingOrders() {
		return getActiveOrders();
	}

	/** Views of the matching orders, each told through a listener of its own. */
	private final Map<MatchingOrdersView, ComboListener> views = new java.util.concurrent.ConcurrentHashMap<>();

	/** The view shows the matching orders again whenever they change or are refreshed. */
	public void addListener(final MatchingOrdersView view) {
		// Adapter that asks the view to reload its data on both a change and a refresh.
		ComboListener listener = new ComboListener() {
			@Override
			public void onChanged() {
				view.refreshData();
			}

			@Override
			public void refresh() {
				view.refreshData();
			}
		};
		// putIfAbsent keeps one adapter per view, so adding the same view twice does not double
		// its updates; removeListener uses the stored adapter.
		if (views.putIfAbsent(view, listener) == null) {
			addListener(listener);
		}
	}

	public void removeListener(final MatchingOrdersView view) {
		ComboListener listener = views.remove(view);
		if (listener != null) {
			removeListener(listener);
		}
	}

	public RowList<ComboMatchingOrder> getOpenLegs() {
		return openLegs;
	}

}
