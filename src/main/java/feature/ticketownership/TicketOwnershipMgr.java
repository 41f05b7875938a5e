/*
 * Decides when ticket ownership and OATS times apply to orders, and keeps those times on the order
 * attributes. A per-session manager is looked up by name from the context's manager factory. Its
 * OATS state switches the order-time columns and the registered listeners on or off. Two fixed
 * arrays, one of order-time attributes and one of cancel-time attributes, drive every time check,
 * copy and write, and whether any of them is enabled is cached lazily. Order changes are
 * classified into events by comparing each new order state with the last one stored for the same
 * order id, and a static simulation flag shared by all instances selects shortened paths in most
 * methods.
 */
package feature.ticketownership;

import jalrotor.def.AccountSpec;

import norrivio.Attribute;
import norrivio.Attributes;
import norrivio.attribs.blotter.ReceiptTime;
import norrivio.attribs.ticketownership.ChameleonManualOrderCancelTime;
import norrivio.attribs.ticketownership.ChameleonManualOrderTime;
import norrivio.attribs.ticketownership.ChameleonManualRouteCancelTime;
import norrivio.attribs.ticketownership.ChameleonManualRouteTime;
import norrivio.attribs.ticketownership.ManualOrderCancelTime;
import norrivio.attribs.ticketownership.ManualOrderTime;
import norrivio.attribs.ticketownership.ManualRouteCancelTime;
import norrivio.attribs.ticketownership.ManualRouteTime;
import norrivio.attribs.ticketownership.OatsOrderTime;
import norrivio.attribs.ticketownership.OatsTimeContext;
import norrivio.attribs.ticketownership.TicketOwnershipInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.naming.NameNotFoundException;

import jclient.ClientContext;
import jclient.Order;

import jcolumn.OrderColumns;

import talrenex.FixMessage;

import jutils.CalendarDate;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.cm.AccountInfo;
import trader.common.factory.holdingsExpiriesKey;
import trader.order.OrderKind;
import trader.order.entry.OrderEntry;
import trader.order.proc.OrderProcessingException;

import twslaunch.jutils.thread.DelayedTask;

import iserver.LicenseCheck;

/**
 * Registered under MANAGER_NAME in the manager factory and reached through getInstance; the
 * constructor is package-private, so only this package creates instances.
 */
public class TicketOwnershipMgr implements holdingsExpiriesKey
{
	/** Whether the user's accounts report manual orders to the OATS audit trail. */
	public enum OatsState
	{
		/** Not known until the first account is checked. */
		NOT_SEEN_YET,
		/** At least one account reports to OATS. */
		DOES_HAVE,
		/** No account reports to OATS. */
		DOES_NOT_HAVE
	}

	private static final Logger logger = LogManager.getLogger(TicketOwnershipMgr.class);

	private static final String MANAGER_NAME = "TicketOwnershipMgr";

	/**
	 * Order matters: the simulation paths in applyAttributes, applyOrderTimes and writeOrderTimes
	 * stop after the first entry, ManualOrderTime.
	 */
	private static final OatsOrderTime[] ORDER_TIMES;

	/**
	 * Order sets the order in which appendOatsDetails appends times; in simulation
	 * writeCancelTimes writes only the first entry.
	 */
	private static final OatsOrderTime[] CANCEL_TIMES;

	private ClientContext context;

	/**
	 * Changed only through setOatsState; it starts unknown, so hasOats is true until an account is
	 * found without OATS.
	 */
	private OatsState oatsState = OatsState.NOT_SEEN_YET;

	/**
	 * Null means not yet computed; checkOrderTimes sets it and onDoesNotHaveOats resets it to
	 * null, both synchronized on this manager.
	 */
	private Boolean orderTimesCache;

	/**
	 * Same lifecycle as orderTimesCache, for the cancel times, through checkCancelTimes.
	 */
	private Boolean cancelTimesCache;

	/**
	 * Bindables bound through addListener, kept so they can all be unbound when the accounts turn
	 * out to have no OATS.
	 */
	private final Set<Bindable<?>> listeners = Collections.synchronizedSet(new HashSet<>());

	/**
	 * Last state seen per order id; each change replaces it and is compared with the replaced
	 * value to pick an event.
	 */
	private final Map<Long, TicketOwnershipOrderState> ordersById = Collections.synchronizedMap(new HashMap<>());

	/**
	 * Ticket ids whose order changes onOrderChanged ignores, returning UNKNOWN without storing a
	 * new state.
	 */
	private final Set<Long> trackedIds = Collections.synchronizedSet(new HashSet<>());

	/**
	 * Requires checkCancelTimes to hold; after that, simulation always gives true, while live mode
	 * needs at least one cancel time applicable to the order.
	 */
	public boolean hasOatsTime(final Order order)
	{
		return checkCancelTimes()
				&& (isSimulation() || Arrays.stream(CANCEL_TIMES).anyMatch(t -> isTimeSet(order, t)));
	}

	/** Whether changing the order needs the user's ticket ownership: OATS reporting is on and a cancel time applies to it. */
	public boolean requiresOwnership(final Order order)
	{
		return isEnabled() && hasOatsTime(order);
	}



	/* Static */
	static {
		// The simulation field has no initializer, so this value is not overwritten when its later
		// declaration is reached during class initialization.
		setSimulation(false);
		ORDER_TIMES = new OatsOrderTime[]
		{
				ManualOrderTime.INSTANCE,
				ChameleonManualOrderTime.INSTANCE,
				ManualRouteTime.INSTANCE,
				ChameleonManualRouteTime.INSTANCE,
				ReceiptTime.INSTANCE
		};

		CANCEL_TIMES = new OatsOrderTime[]
		{
				ManualOrderCancelTime.INSTANCE,
				ChameleonManualOrderCancelTime.INSTANCE,
				ManualRouteCancelTime.INSTANCE,
				ChameleonManualRouteCancelTime.INSTANCE
		};
	}

	@Override
	public ClientContext getContext() { return context; }


	public OatsState getOatsState() { return oatsState; }

	/** Whether ticket ownership applies: an account of the session reports to OATS. */
	public boolean isEnabled() { return oatsState == OatsState.DOES_HAVE; }

	/** Whether the session supports ticket ownership: its feature is switched on. */
	public boolean isSupported() { return context != null && context.getFeatures().isEnabled("ticketOwnership"); }
	@Override
	public void setContext(ClientContext context) { this.context = context; }

	private static boolean isFeatureEnabled()
	{
		return ClientContext.current().getSettings().isTicketOwnershipEnabled();
	}

	/**
	 * Returns null in live mode when the context has no manager factory, and also when no manager
	 * is registered under the name; a found manager is switched to DOES_HAVE if the context
	 * reports OATS.
	 */
	public static TicketOwnershipMgr getInstance(ClientContext context)
	{
		try
		{
			if (isLive() && context.getManagerFactory() == null)
			{
				return null;
			}
			var om = (TicketOwnershipMgr) context.getManagerFactory().lookup(MANAGER_NAME);
			updateOatsState(context, om);
			return om;
		} catch (NameNotFoundException e)
		{
			logger.info("TicketOwnershipMgr " + e.getMessage());
		}
		return null;
	}

	/**
	 * Only ever raises the state to DOES_HAVE; a context without OATS leaves the current state as
	 * it is.
	 */
	private static void updateOatsState(ClientContext context, TicketOwnershipMgr om)
	{
		if (context.hasOats())
		{
			om.setOatsState(OatsState.DOES_HAVE);
		}
	}

	TicketOwnershipMgr() { }

	/**
	 * Picks the account that orders for this spec are routed to. In live mode a plain account that
	 * is not OMS, group or model routes to its own account; otherwise the context's OMS mode
	 * chooses between the OMS account and the default account id. In simulation the spec's own OMS
	 * flag decides. Example: a live group spec with OMS mode off gives the default account id.
	 */
	public static String getAccountRouting(ClientContext context, AccountSpec accountSpec)
	{
		boolean showOmsAccount = accountSpec.isOmsAccount();
		if (isLive())
		{
			if (!showOmsAccount && !accountSpec.isGroup() && !accountSpec.isModel())
			{
				return accountSpec.getAccount();
			}
			showOmsAccount = context.isOmsMode();
		}

		if (showOmsAccount)
		{
			return context.getBalanceService().getOmsAccount();
		}

		return context.getBalanceService().getDefaultAccountId();
	}

	/**
	 * getNow does not wait: while the account load is pending it yields AccountInfo.EMPTY, so the
	 * result then rests on the order type and settings alone; an OMS account can only turn the
	 * result to true through the or-assignment.
	 */
	public boolean hasOmsFlag(TicketOwnershipInfo cachedAccountInfo)
	{
		boolean result = cachedAccountInfo.getOrderType().isOmsOrder()
				&& (isSimulation() || getContext().getSettings().isOmsEnabled());

		AccountInfo cachedAccount = loadAccount(cachedAccountInfo.getOrigin(), cachedAccountInfo.getUserDefinedAccount())
				.getNow(AccountInfo.EMPTY);
		if (cachedAccount != null)
		{
			result |= cachedAccount.isOms();
		}

		return  result;
	}

	/**
	 * True when the manual order cancel time applies to any order in the list; an empty list gives
	 * false.
	 */
	public boolean hasAnyOats(List<Order> entries)
	{
		return entries
				.stream()
				.anyMatch(TicketOwnershipMgr::isManualCancel);
	}

	/**
	 * Reads only an account that is already loaded: a pending load is judged by
	 * AccountInfo.EMPTY's eligibility, and a null account in live mode gives false.
	 */
	public boolean isAccountEligible(TicketOwnershipInfo info)
	{
		AccountInfo cachedAccount = loadAccount(info.getOrigin(), info.getUserDefinedAccount())
				.getNow(AccountInfo.EMPTY);
		if (isLive() && cachedAccount == null)
		{
			return false;
		}

		return cachedAccount.isEligible();
	}

	/**
	 * Stays empty unless an account is returned; a pending load gives the names of
	 * AccountInfo.EMPTY.
	 */
	public List<String> getAccountNames(TicketOwnershipInfo info)
	{
		var accounts = Collections.<String>emptyList();
		var account = loadAccount(info.getOrigin(), info.getUserDefinedAccount())
				.getNow(AccountInfo.EMPTY);
		if (isSimulation() || account != null)
		{
			accounts = account.getAccountNames();
		}

		return accounts;
	}

	public CompletableFuture<AccountInfo> fetchAccount(TicketOwnershipInfo ticketOwnershipInfo)
	{
		return loadAccount(ticketOwnershipInfo.getOrigin(), ticketOwnershipInfo.getUserDefinedAccount());
	}

	/**
	 * The consumer runs on the context's default executor. A failed load reaches the callback with
	 * a null response, so it, like simulation, hands the consumer AccountInfo.EMPTY.
	 */
	public void fetchAccountAsync(TicketOwnershipInfo ticketOwnershipInfo, Consumer<AccountInfo> consumer)
	{
		loadAccount(ticketOwnershipInfo.getOrigin(), ticketOwnershipInfo.getUserDefinedAccount())
				.whenCompleteAsync((response, error) ->
				{
					if (isSimulation() || response == null)
					{
						consumer.accept(AccountInfo.EMPTY);
					}
					else
					{
						consumer.accept(response);
					}
				}, getContext().getExecutors().getDefaultExecutor());
	}

	/**
	 * Returns an already completed EMPTY without asking the balance service for live allocation
	 * origins, and when a user-defined account is needed but none is given. Otherwise the spec is
	 * loaded under the user-defined account when live mode uses one, and under the session's
	 * account code in every other case.
	 */
	public CompletableFuture<AccountInfo> loadAccount(String origin, String userDefinedAcc)
	{
		if (isLive() && AccountSpec.isAllocation(origin))
		{
			return CompletableFuture.completedFuture(AccountInfo.EMPTY);
		}


		// In live mode the balance service decides whether a user-defined account is needed; in
		// simulation an allocation origin decides it.
		if ((isLive() ? getContext().getBalanceService().usesUserDefinedAccount() : AccountSpec.isAllocation(origin))
				&& StringUtils.isEmpty(userDefinedAcc))
		{
			return CompletableFuture.completedFuture(AccountInfo.EMPTY);
		}

		var spec = new AccountSpec(origin);
		var fixVersion = isLive() && getContext().getBalanceService().usesUserDefinedAccount()
				? userDefinedAcc
				: getContext().getSession().getAccount().getCode();

		var balanceService = getContext().getBalanceService();
		return balanceService
				.loadAccountInfo(spec, fixVersion);
	}

	/**
	 * Each load writes into its own array slot, so the list keeps the order of origins whatever
	 * order the loads finish in; the list is completed only after all loads are done.
	 */
	public CompletableFuture<List<AccountInfo>> loadAccounts(List<String> origins, String userDefinedAcc)
	{
		CompletableFuture<List<AccountInfo>> result = new CompletableFuture<>();
		var accounts = new AccountInfo[origins.size()];
		CompletableFuture.allOf(IntStream.range(0, origins.size())
				.mapToObj(i -> loadAccount(origins.get(i), userDefinedAcc)
						.thenAccept(a -> accounts[i] = a))
				.collect(Collectors.toList())
				.toArray(new CompletableFuture[origins.size()]))
				.thenRun(() -> result.complete(Arrays.asList(accounts)));

		return result;
	}

	/**
	 * Runs at once in simulation or without a user-defined account; otherwise runs after the
	 * account load, and thenRun does so at once if the load has already finished.
	 */
	public void runAfterUpdate(Order order, boolean userDefinedAcc, Runnable run)
	{
		if (isSimulation() || !userDefinedAcc)
		{
			run.run();
			return;
		}

		loadAccount(order.getAccountOrigin(), order.getAttributes().getUserDefinedAccount())
				.thenRun(run);
	}

	/**
	 * Does nothing unless live mode is on, the context is not restricted and some order time is
	 * enabled; a registered bindable is later unbound by onDoesNotHaveOats.
	 */
	public <T> void addListener(Bindable<T> bindableListener, T aListener)
	{
		if (!checkOrderTimes() || !isLive() || getContext().isRestricted())
		{
			return;
		}

		bindableListener.bind(aListener);
		listeners.add(bindableListener);
	}

	/**
	 * Records the order's current state under the plugin id, so later changes of the order are
	 * compared with it; the same conditions as for bindable listeners apply.
	 */
	public void addListener(Order order, String pluginID)
	{
		if (order == null || !checkOrderTimes() || !isLive() || getContext().isRestricted())
		{
			return;
		}

		// Replaces any earlier state for this order id, so the next onOrderChanged compares with
		// this one.
		ordersById.put(order.getOrderId(), new TicketOwnershipOrderState(order, pluginID));
	}

	/**
	 * Uses the same guard as addListener, so a bindable is removed here only while that guard
	 * still holds.
	 */
	public <T> void removeListener(Bindable<T> bindableListener, T aListener)
	{
		if (!checkOrderTimes() || !isLive() || getContext().isRestricted())
		{
			return;
		}

		bindableListener.unbind(aListener);
		listeners.remove(bindableListener);
	}

	/**
	 * Unbinds whatever model is currently bound rather than a given one, so it can be called
	 * without knowing the listener; it acts only in live mode.
	 */
	private <T> void detachListener(Bindable<T> bindableListener)
	{
		T currentModel = bindableListener.getBound();
		if (!isLive())
		{
			return;
		}

		if (currentModel != null)
		{
			bindableListener.unbind(currentModel);
		}
		listeners.remove(bindableListener);
	}

	/**
	 * In live mode a change to an order whose ticket id is tracked returns UNKNOWN and leaves the
	 * stored state untouched; any other change stores the new state and is classified against the
	 * one it replaced.
	 */
	public TicketOwnershipOrderEvent onOrderChanged(Order order, String pluginID)
	{
		if (isSimulation() || order.getTicket() == null || !isTrackedId(order.getTicket().getId()))
		{
			TicketOwnershipOrderState currentModel = new TicketOwnershipOrderState(order, pluginID);
			return compareOrders(currentModel, ordersById.put(order.getOrderId(), currentModel));
		}
		return TicketOwnershipOrderEvent.UNKNOWN;
	}

	public TicketOwnershipOrderEvent onEntryOrderChanged(OrderEntry entry, String pluginID)
	{
		var order = entry.getOrder();
		// Placeholder orders are neither stored nor classified.
		if (Order.isPlaceholder(order))
		{
			return TicketOwnershipOrderEvent.UNKNOWN;
		}

		TicketOwnershipOrderState currentModel = new TicketOwnershipOrderState(entry, pluginID);
		return compareOrders(currentModel, ordersById.put(order.getOrderId(), currentModel));
	}
	/**
	 * With a stored previous state in live mode, the checks run in a fixed order and the first
	 * difference wins: plugin id, account, becoming away, allocation or model flag, becoming dirty
	 * after submission, becoming acknowledged. Example: if both the plugin id and the account
	 * changed, the result is LOAD_ORDER, not ACCOUNT_CHANGE.
	 */
	private TicketOwnershipOrderEvent compareOrders(TicketOwnershipOrderState currentModel, TicketOwnershipOrderState prevModel)
	{
		if (isLive() && prevModel != null)
		{
			if (!StringUtils.equals(currentModel.getPluginId(), prevModel.getPluginId()))
			{
				return TicketOwnershipOrderEvent.LOAD_ORDER;
			}

			if (!StringUtils.equals(currentModel.getAccount(), prevModel.getAccount()))
			{
				return TicketOwnershipOrderEvent.ACCOUNT_CHANGE;
			}

			if (currentModel.isAway() && !prevModel.isAway())
			{
				return TicketOwnershipOrderEvent.BECAME_AWAY;
			}

			var differentAllocations = !StringUtils.equals(currentModel.getAllocation(), prevModel.getAllocation())
					|| currentModel.isModel() != prevModel.isModel();// can there be changes between model GetGroup and idexed
			if (differentAllocations)
			{
				return TicketOwnershipOrderEvent.ALLOCATION_CHANGED;
			}

			var differentRevisionKey = currentModel.getState().isSubmitted()
					&& currentModel.isDirty() && !prevModel.isDirty();
			if (differentRevisionKey)
			{
				return TicketOwnershipOrderEvent.ORDER_REVISION;
			}

			return currentModel.isMessageAcked() && !prevModel.isMessageAcked()
					? TicketOwnershipOrderEvent.MESSAGE_ACKED
					: TicketOwnershipOrderEvent.UNKNOWN;
		}

		// First sight of an order: in live mode a submitted or loaded order counts as loaded and
		// anything else is new; simulation reads the submitted state of the previous state
		// instead.
		var isLoadedOrder = (isLive() ? currentModel : prevModel).getState().isSubmitted();
		if (isLive() && !isLoadedOrder)
		{
			isLoadedOrder = currentModel.isLoadedOrder();
		}

		return isLoadedOrder ? TicketOwnershipOrderEvent.LOAD_ORDER : TicketOwnershipOrderEvent.NEW_ORDER;
	}

	void onOrderRemoved(Order order)
	{
		ordersById.remove(order.getOrderId());
	}

	void onAllOrdersRemoved()
	{
		ordersById.clear();
	}

	/**
	 * Moves the stored state to the order's new id so the next comparison still finds it; in
	 * simulation the state is only dropped.
	 */
	void rekeyOrder(long oldId, Order newOrder)
	{
		TicketOwnershipOrderState model = ordersById.remove(oldId);
		if (!isSimulation() && model != null)
		{
			ordersById.put(newOrder.getOrderId(), model);
		}
	}

	/**
	 * Snapshots the order-time attributes first. It then removes every time that no longer applies
	 * and stamps a fresh time where the event asks for it and needsTimeUpdate agrees. It returns
	 * what the snapshot's matchesAttributes says about the updated attributes. In simulation it
	 * returns at once with the first time's applicability and changes nothing.
	 */
	boolean applyOrderTimes(Order order, TicketOwnershipOrderEvent event)
	{
		Attributes orderAttributes = order.getAttributes();
		var orderTimes = new OrderTimeAttributes(orderAttributes);


		for (OatsOrderTime oatsOrderTime : ORDER_TIMES)
		{
			boolean applicable = oatsOrderTime.isApplicable(order);
			if (isSimulation())
			{
				return applicable;
			}

			if (!applicable)
			{
				orderAttributes.remove(oatsOrderTime);
			}
			else if (event.initTime(oatsOrderTime) && needsTimeUpdate(order, oatsOrderTime))
			{
				orderAttributes.put(oatsOrderTime.getClass(), oatsOrderTime.createTime(order));
			}
		}


		return orderTimes.matchesAttributes(orderAttributes);
	}

	/**
	 * In live mode an unplaced order is always restamped and a placed one only when the time is
	 * missing, so a placed order keeps its first stamp; in simulation only placed orders are
	 * stamped.
	 */
	boolean needsTimeUpdate(Order order, OatsOrderTime oatsOrderTime)
	{
		return isSimulation() ? order.isPlaced()
				: !order.isPlaced() || order.getAttributes()
				.get(oatsOrderTime.getClass()) == null;
	}

	/**
	 * The FIX message is the source and the order's own attributes are the target.
	 */
	public void copyOrderTimes(Order order, FixMessage fixMessage)
	{

		applyAttributes(order, order.getAttributes(), fixMessage.getAttributes()::getDate);
	}

	/**
	 * Reverse direction: the order's attributes are the source and the given attributes are the
	 * target.
	 */
	public void copyOrderTimes(Order order, Attributes attributes)
	{
		applyAttributes(order, attributes, order.getAttributes()::getDate);
	}

	// Copies each applicable order time supplied by the getter, drops the rest
	private static void applyAttributes(Order order, Attributes orderAttributes,
			Function<Class<? extends Attribute<?>>, CalendarDate> attributeGetter)
	{
		for (OatsOrderTime orderTime : ORDER_TIMES)
		{
			CalendarDate newAttribute = attributeGetter.apply(orderTime.getClass());
			// A missing value, or a time that no longer applies, removes the attribute from the
			// target so that stale times are not carried over.
			if (newAttribute != null && orderTime.isApplicable(order))
			{
				orderAttributes.put(orderTime.getClass(), newAttribute);
				if (isSimulation())
				{
					orderAttributes.remove(orderTime);
				}
			}
			else
			{
				orderAttributes.remove(orderTime);
			}

			if (isSimulation())
			{
				break;
			}
		}

	}


	/**
	 * Each order time writes itself using a context built from the order's entry and the order's
	 * own kind; simulation writes only the first.
	 */
	public void writeOrderTimes(final Order order) throws OrderProcessingException
	{
		var orderTimes = new OatsTimeContext(order.getEntry(),
				order.getOrderKind());

		for (OatsOrderTime time : ORDER_TIMES)
		{
			time.write(order, orderTimes);
			if (isSimulation())
			{
				break;
			}
		}

	}

	/**
	 * Column visibility and listeners change only in live mode when the context is unrestricted,
	 * but the state field is stored in every case; NOT_SEEN_YET changes nothing but the field.
	 */
	public void setOatsState(OatsState oatsState)
	{
		if (isLive() && !getContext().isRestricted())
		{
			switch (oatsState)
			{
				case DOES_NOT_HAVE:
					Arrays
							.stream(ORDER_TIMES)
							.map(Attribute::getKey)
							.forEach(OrderColumns.VISIBILITY::hide);

					onDoesNotHaveOats();
					break;

				case DOES_HAVE:
					Arrays
							.stream(ORDER_TIMES)
							.map(Attribute::getKey)
							.forEach(OrderColumns.VISIBILITY::show);
					break;
				default:
					break;
			}
		}
		this.oatsState = oatsState;
	}

	private synchronized void onDoesNotHaveOats()
	{
		//ACHTUNG! recalculate order times db column visibilities on cache reset!
		orderTimesCache = null;
		cancelTimesCache = null;
		checkOrderTimes();
		checkCancelTimes();
		// Copied first because removeListenerSafely removes entries from listeners during the
		// iteration.
		new HashSet<>(listeners)
				.forEach(this::removeListenerSafely);
	}


	/**
	 * True also while the state is NOT_SEEN_YET, unlike isEnabled.
	 */
	public boolean hasOats()
	{
		return oatsState != OatsState.DOES_NOT_HAVE;
	}


	/**
	 * Computes once whether any order time is enabled and caches it until onDoesNotHaveOats clears
	 * it; in simulation the cache is not computed here.
	 */
	public synchronized boolean checkOrderTimes()
	{
		if (isLive() && orderTimesCache == null)
		{
			orderTimesCache = Arrays
					.stream(ORDER_TIMES)
					.anyMatch(TicketOwnershipMgr::isCancelTime);
		}

		return orderTimesCache;
	}


	/**
	 * Same caching for the cancel times.
	 */
	public synchronized boolean checkCancelTimes()
	{
		if (isLive() && cancelTimesCache == null)
		{
			cancelTimesCache = Arrays.stream(CANCEL_TIMES)
					.anyMatch(TicketOwnershipMgr::isCancelTimeSet);
		}
		return cancelTimesCache;
	}

	/** Whether manual orders must carry the times the user entered: the accounts report to OATS and an order time is asked for. */
	public boolean isManualTimeRequired()
	{
		return isEnabled() && checkOrderTimes();
	}

	/**
	 * Like hasOatsTime, but asks whether each cancel time is required for this order kind rather
	 * than whether it is applicable.
	 */
	public boolean hasOatsTimeFor(Order order, OrderKind orderKind)
	{
		return checkCancelTimes() &&
				(isSimulation() || Arrays.stream(CANCEL_TIMES)
						.anyMatch(t -> checkTime(order, orderKind, t)));
	}

	/** Whether the user must enter cancel times before the order is changed in this kind: OATS reporting is on and a cancel time is required for it. */
	public boolean isRestricted(Order order, OrderKind orderKind)
	{
		return isEnabled() && hasOatsTimeFor(order, orderKind);
	}

	/**
	 * For each cancel time the order's own stored attribute of that class is looked up, and those
	 * with a value are appended to the tip in CANCEL_TIMES order; nothing is appended when no
	 * cancel time is enabled.
	 */
	public void appendOatsDetails(StringBuffer tip, Order order)
	{
		if (!checkCancelTimes())
		{
			return;
		}
		Arrays.stream(CANCEL_TIMES)
				.map(t -> getAttribute(order, t))
				.filter(TicketOwnershipMgr::hasTimeValue)
				.forEach(t -> appendTime(tip, t));
	}

	/**
	 * Same as writeOrderTimes but for cancel times, and the context takes the kind passed in
	 * rather than the order's own.
	 */
	public void writeCancelTimes(Order order, OrderKind orderKind) throws OrderProcessingException
	{
		var orderTimes = new OatsTimeContext(order.getEntry(), orderKind);

		for (OatsOrderTime time : CANCEL_TIMES)
		{
			time.write(order, orderTimes);
			if (isSimulation())
			{
				break;
			}
		}
	}

	/**
	 * A tracked id makes onOrderChanged skip that ticket's changes until it is removed; adding it
	 * twice has no extra effect.
	 */
	public void addTrackedId(long id)
	{
		trackedIds.add(id);
	}

	public void removeTrackedId(long id)
	{
		trackedIds.remove(id);
	}

	private boolean isTrackedId(long id)
	{
		return trackedIds.contains(id);
	}

	/**
	 * Runs at once when the feature is off, or for events other than ACCOUNT_CHANGE and the live
	 * ALLOCATION_CHANGED. For those events the task is deferred through DelayedTask by 100; in
	 * live mode that is its only run, while in simulation it also runs at once below.
	 */
	public static void runDelayedIfNeeded(TicketOwnershipOrderEvent event, Runnable run)
	{
		if (isFeatureEnabled())
		{
			if (event == TicketOwnershipOrderEvent.ACCOUNT_CHANGE
					|| isLive() && event == TicketOwnershipOrderEvent.ALLOCATION_CHANGED)
			{
				DelayedTask.runLater(100, run);
				if (isLive())
				{
					return;
				}
			}
			else
			{
				run.run();
				return;
			}
		}
		run.run();
	}

	/**
	 * Needs an unlimited license, an order kind that transmits, modifies, routes or stages, and a
	 * set plain or chameleon manual order time.
	 */
	public boolean isManualOrder(Order order, OrderKind orderKind)
	{
		return !LicenseCheck.getInstance().isLimited() &&
				(orderKind == OrderKind.TRANSMIT
						|| orderKind == OrderKind.TRANSMIT_ALL
						|| orderKind == OrderKind.MODIFY
						|| orderKind == OrderKind.ROUTE
						|| orderKind == OrderKind.ROUTE_ALL
						|| orderKind == OrderKind.STAGE
						|| OrderKind.isTransmitKind(orderKind)
						|| OrderKind.isRouteKind(orderKind)
				)
				&& (
				ChameleonManualOrderTime.INSTANCE.isSet(order)
						|| ManualOrderTime.INSTANCE.isSet(order)
		);
	}


	/* Methods */

	private static void appendTime(StringBuffer stringBuffer, OatsOrderTime oatsOrderTime)
	{
		oatsOrderTime.appendTo(stringBuffer);
	}

	private static boolean hasTimeValue(OatsOrderTime attribute) {
			// In live mode a missing attribute counts as having no value; otherwise the
			// attribute's value decides.
			return isLive() && attribute == null ? false : attribute.getValue() != null;
	}

	/**
	 * Looks up the order's own stored attribute of the same class as the template t; that
	 * attribute may be absent.
	 */
	private static OatsOrderTime getAttribute(Order order, OatsOrderTime t) {
		return (OatsOrderTime) order.getAttributes().get(t.getClass());
	}

	private static boolean checkTime(Order order, OrderKind orderKind, OatsOrderTime time)
	{
		return time.isRequired(order, orderKind);
	}

	private static boolean isTimeSet(Order o, OatsOrderTime t)
	{
		return t.isApplicable(o);
	}

	/**
	 * Both this and isCancelTime only check isEnabled on the given time.
	 */
	private static boolean isCancelTimeSet(OatsOrderTime t)
	{
		return t.isEnabled();
	}

	private static boolean isCancelTime(OatsOrderTime t)
	{
		return t.isEnabled();
	}

	private void removeListenerSafely(Bindable bindable)
	{
		detachListener(bindable);
	}

	private static boolean isManualCancel(Order order) {
		return ManualOrderCancelTime.INSTANCE.isApplicable(order);
	}

	/**
	 * Returns the shared array itself, so a caller writing into it changes ORDER_TIMES for every
	 * use.
	 */
	static OatsOrderTime[] getOrderTimes() { return ORDER_TIMES; }

	/**
	 * Static, so one switch holds for all managers and contexts.
	 */
	private static boolean simulation;


	public static void setSimulation(boolean isSimulation) { simulation = isSimulation; }
	public static boolean isSimulation() { return simulation; }
	public static boolean isLive() { return !isSimulation(); }
}
