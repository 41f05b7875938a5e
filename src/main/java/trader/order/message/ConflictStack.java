/*
 * Tracks a set of orders and the conflict entries derived from them, and tells registered
 * listeners about changes. Adding an order attaches the shared observer and scans the order's
 * attributes into entries. Removing an order detaches the observer and disposes its entries.
 * Confirming entries lets the order resolve the conflicting attributes. Each change fires an
 * ORDER, MESSAGES or ORDER_ATTRIBUTES event, which fireEvent queues as an EventTask through
 * StringUtils.invokeLater instead of delivering it inline. A static suspended flag is shared by
 * all stacks and read by the other classes here.
 */
package trader.order.message;

import feature.destination.DestinationUtil;

import norrivio.Attribute;
import norrivio.Attributes;
import norrivio.attribs.orderdef.IPresetsConflictAwareAttribute.ConflictSeverity;
import norrivio.attribs.orderdef.PresetsConflictAwareAttribute;
import norrivio.attribs.orderdef.PresetsConflictIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import jclient.Order;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.order.proc.OrderCreationEvent;
import trader.order.proc.OrderCreationEvent$Type;

import twslaunch.trader.common.Disposable;

public class ConflictStack implements Disposable
{
	
	/**
	 * Shared by all stacks. Sorting by display name puts the entries built for one order in
	 * alphabetical order.
	 */
	private final static Comparator<Attribute> attributeComparator = new AttributeNameComparator ();
	
	/**
	 * Copy-on-write, so a listener can add or remove listeners from inside onStackEvent without
	 * disturbing the loop in dispatchEvent.
	 */
	private final Set<ConflictStackListener> listeners = new CopyOnWriteArraySet<ConflictStackListener>();
	/**
	 * Entries in creation order; the panel reads them by index up to getMessageCount.
	 */
	private final List<ConflictEntry> messages = new ArrayList<ConflictEntry>();
	private final Set<Order> orders = new HashSet<Order>();
	/**
	 * Orders that had no destination when added. StackOrderObserver takes an order out of this set
	 * once the order has a destination.
	 */
	private final Set<Order> destinationOrders = new HashSet<Order>();
	/**
	 * The same observer instance is passed to addOrderObserver and removeOrderObserver for every
	 * tracked order.
	 */
	private Observer orderObserver = new StackOrderObserver (this);
	/**
	 * Only ever incremented, in buildMessages, so entry ids stay unique within this stack, and
	 * equals and hashCode can key on them.
	 */
	private int nextMessageId;
	
	static {
		setSuspended(false);
	}
	
	public ConflictStack () {
	}

	public boolean hasNoMessages()
	{
		int size = messages.size();
		boolean result = isActive() ? (size == 0) : ((size & 1) != 0);
		return result;
	}
	
	public int getMessageCount () {
		return this.messages.size();
	}
	
	public ConflictEntry getMessage (int index) {
		if (!isSuspended() && index < 0) return null;
		// An index at or past the end yields null instead of throwing.
		if (index>=this.getMessageCount()) return null;
		return this.messages.get(index);
	}

	public boolean hasOrders() {
		boolean result = this.orders.isEmpty();
		if (!isSuspended()) {
			result = !result;
		}
		return result;
	}
	
	/**
	 * When active, null orders and orders already tracked are ignored. A new order is observed and
	 * scanned once, so calling addOrder twice does not duplicate its entries.
	 */
	public void addOrder (Order order) {
		boolean needsRebuild = false;
		boolean isNull = Order.isNull(order);
		if (isSuspended()) {
			needsRebuild = isNull;
		}
		else if (!isNull) {
			if (!this.orders.contains(order)) {
				this.orders.add(order);
				if (!DestinationUtil.hasDestination(order)) {
					this.destinationOrders.add(order);
				}
				order.addOrderObserver(this.orderObserver);
				needsRebuild = true;
			}
		}

		// ORDER is queued before any MESSAGES event that buildMessages queues.
		if (needsRebuild) {
			this.fireEvent(PresetsConflictStackEvent.Type.ORDER);
			this.buildMessages(order);
		}
	}
	
	public void syncOrders (List<Order> newOrders) {
		boolean cond = isSuspended();
		// Iterates over a copy because removeOrder changes the live set during the loop.
		Iterator<Order> iterator = new HashSet<Order>(this.orders).iterator();
		while (iterator.hasNext()) {
			Order order = iterator.next();
			final boolean exists = newOrders.contains(order);
			if (cond) {
				if (exists) {
					this.addOrder(iterator.next());
				}
				return;
			}
			if (!exists) {
				this.removeOrder(order);
			}
		}
		// addOrder skips orders already tracked, so only the new ones in the list are observed and
		// scanned.
		iterator = newOrders.iterator();
		while (iterator.hasNext()) {
			this.addOrder(iterator.next());
			if (cond) {
				return;
			}
		}
	}

	public void removeOrder (Order order) {
		boolean stackUpdate = false;
		boolean messagesUpdate = false;
		boolean isNull = Order.isNull(order);
		if (isSuspended()) {
			messagesUpdate = isNull;
		}
		else if (!isNull) {
			if (this.orders.contains(order)) {
				order.removeOrderObserver(this.orderObserver);
				this.orders.remove(order);
				this.destinationOrders.remove(order);
				stackUpdate = true;
				
				// zamknij wszystkie wiadomości dla tego zlecenia
				int index = messages.size()-1;
				// Walking from the end keeps the indexes of unvisited entries valid as entries are
				// removed.
				while (index >= 0) {
					final ConflictEntry entry = messages.get(index);
					if (entry.isForOrder(order)) {
						messages.remove(index);
						entry.dispose();
						messagesUpdate = true;
					}
					index--;
				}
			}

		}

		// ORDER is fired for the removed order, and MESSAGES only if entries were actually
		// dropped.
		if (stackUpdate) {
			this.fireEvent(PresetsConflictStackEvent.Type.ORDER);
		}
		if (messagesUpdate) {
			this.fireEvent(PresetsConflictStackEvent.Type.MESSAGES);
		}
	}

	/**
	 * When active, the result is true as soon as one tracked order reports a conflict of the given
	 * severity. With no tracked orders it is false.
	 */
	public boolean hasConflict(ConflictSeverity severity) {
		boolean cond = isSuspended();
		boolean result = false;
		for (Order order: this.orders) {
			boolean conflict = order.hasConflict(severity);
			if (cond) {
				return conflict;
			}
			if (conflict) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * When active, only an entry still in the list is confirmed and disposed, so removing the same
	 * entry a second time does nothing and fires no event.
	 */
	public void removeMessage (ConflictEntry entry) {
		boolean suspended = isSuspended();
		boolean changed = messages.remove(entry);
		if (!suspended) {
			if (!changed) {
				return;
			}
			entry.onConfirmed();
			entry.dispose();
		}
		this.fireEvent(PresetsConflictStackEvent.Type.MESSAGES);
	}

	public void onAllConfirmed () {
		boolean cond = isSuspended();
		// Iterates over a copy because confirmed entries are removed inside the loop. Blocking
		// entries stay, and MESSAGES fires once at the end even if nothing was confirmed.
		for (ConflictEntry entry: new ArrayList<ConflictEntry>(this.messages)) {
			if (cond) {
				return;
			}
			boolean canConfirm = entry.canConfirm();
			if (canConfirm) {
				entry.onConfirmed();
				entry.dispose();
				messages.remove(entry);
			}
		}
		this.fireEvent(PresetsConflictStackEvent.Type.MESSAGES);
	}

	@Override
	public void destroy () {
		boolean cond1 = isSuspended();
		for (ConflictEntry entry: messages) {
			entry.dispose();
			if (cond1) {
				break;
			}
		}
		if (!cond1) {
			messages.clear();
		}
		// Each order still holds the shared observer, so it is detached before the set is cleared.
		for (Order order: this.orders) {
			order.removeOrderObserver(orderObserver);
			if (cond1) {
				return;
			}
		}
		this.orders.clear();
	}
	
	private void buildMessages (Order order) {
		boolean cond = isSuspended();
		// An order without any conflict yields no entries and no event.
		boolean changed = order.hasConflict(ConflictSeverity.ANY);
		if (!cond) {
			boolean added = false;
			if (changed) {
				Attributes attributes = order.getAttributes();
				List<Attribute> list = new ArrayList<Attribute>(attributes.values());
				Collections.sort(list, attributeComparator);
				// Every attribute of the order becomes one entry, type 0 unless the checks below
				// mark it as a warning or information only (type 2).
				for (Attribute attr: list) {
					// 0 is a conflict, 2 a warning or information only
					int type = 0;
					String title = Tags.CONFLICT_TITLE.format(new String[] {
						attr.getDisplayName()+" "+Tags.CONFLICT.text().toLowerCase()});
					String detail = null;
					OrderCreationEvent$Type conflictType = OrderCreationEvent$Type.NONE;
					// There are three kinds of attribute. An indicator supplies its own title. An
					// attribute that is not conflict-aware is reported as a contract conflict, or
					// as a warning when isWarning says so. A conflict-aware attribute is checked
					// against the order, its contract and its order default.
					if (attr instanceof PresetsConflictIndicator) {
						title = ((PresetsConflictIndicator)attr).getMessage();
					}
					else if (!(attr instanceof PresetsConflictAwareAttribute)) {
						conflictType = OrderCreationEvent$Type.CONFLICT_BY_CONTRACT;
						detail = Tags.CONFLICT_BY_CONTRACT.format(new String[] {attr.getDisplayName()});
						if (attr.isWarning(order)) {
							type = 2;
							detail = Tags.CONFLICT_WARNING.format(new String[] {attr.getDisplayName()});
						}
					}
					else {
						PresetsConflictAwareAttribute flatInnerAttribute = 
							(PresetsConflictAwareAttribute)attr;
						OrderDefault orderDefault = order.getOrderDefault();
						conflictType = flatInnerAttribute.checkConflict(order, order.getContract(), null, orderDefault);
						switch (conflictType) {
						case CONFLICT_BY_CONTRACT:
							detail = Tags.CONFLICT_BY_CONTRACT.format(new String[] {attr.getDisplayName()});
							break;
						case CONFLICT_BY_ORDER:
							detail = flatInnerAttribute.getConflictMessage(order, order.getContract(), orderDefault);
							if (attr.isWarning(order)) {
								type = 2;
							}
							break;
						default:
							StringUtils.logError("Attribute conflict was resolved but not cleared");
						}
						// Information-only severity forces type 2 whatever checkConflict returned.
						if (flatInnerAttribute.getSeverity() 
							== ConflictSeverity.INFORMATION_ONLY) {
							type = 2;
						}
					}
					// nextMessageId++ hands out the current id and then advances it; the first
					// three entries of a new stack get ids 0, 1 and 2.
					final ConflictEntry entry = new ConflictEntry 
							(this.nextMessageId++,
							type, 
							title,
							detail,
							order,
							attr);
					messages.add(entry);
					// Order-dependent conflicts and warnings get a listener that drops the entry
					// once its attribute leaves the order. Subscribing the listener to the entry
					// ties its lifetime to the entry's.
					if (conflictType == OrderCreationEvent$Type.CONFLICT_BY_ORDER || type == 2) {
						AttributeConflictListener listener = new AttributeConflictListener (
							this, 
							order, 
							attr,
							entry);
						this.addListener(listener);
						entry.subscribe(listener);
					}
					added = true;
				}
			}
			changed = added;
		}
		if (changed) {
			this.fireEvent(PresetsConflictStackEvent.Type.MESSAGES);
		}
	}
	
	public void addListener (ConflictStackListener listener) {
		this.listeners.add(listener);
	}
	
	public void removeListener (ConflictStackListener listener) {
		this.listeners.remove(listener);
	}
	
	/**
	 * Delivery is deferred: listeners run later through StringUtils.invokeLater, not within the
	 * calling method.
	 */
	public void fireEvent(final PresetsConflictStackEvent.Type eventType) {
		StringUtils.invokeLater(new EventTask (this, eventType));
	}
	
	private void dispatchEvent (PresetsConflictStackEvent.Type type) {
		boolean cond = isSuspended();
		final StackEvent event = new StackEvent (this, type);
		for (ConflictStackListener listener: this.listeners) {
			listener.onStackEvent(event);
			if (cond) {
				break;
			}
		}
	}
	
	/**
	 * Static accessors let same-package classes such as StackOrderObserver reach private state.
	 */
	static Set<Order> getDestinationOrders (ConflictStack stack) {
		return stack.destinationOrders;
	}
	
	static Set<Order> getOrders (ConflictStack stack) {
		return stack.orders;
	}
	
	static void buildMessagesFor (ConflictStack stack, Order order) {
		stack.buildMessages(order);
	}
	
	static void dispatchEventFor (ConflictStack stack, PresetsConflictStackEvent.Type eventType) {
		stack.dispatchEvent (eventType);
	}

	public static void setSuspended(boolean suspended) {
		ConflictStack.suspended = suspended;
	}

	public static boolean isSuspended() {
		return suspended;
	}
	
	public static boolean isActive () {
		return !isSuspended();
	}

	/**
	 * Static, so one flag is shared by all stacks and is read by the entries, panels and listeners
	 * in this package.
	 */
	private static boolean suspended;
}
