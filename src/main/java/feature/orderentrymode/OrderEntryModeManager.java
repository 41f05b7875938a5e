/*
 * Keeps a synchronized set of OrderEntry records, each pairing a contract with the component that
 * holds order entry mode for it. enter switches the client's entry mode for a contract on, and
 * leaveMatching switches it off once no remaining entry names that contract. Pending (P) orders go
 * to the inactive label view, other states go to the active-modified view, and IBOT contracts go
 * to the IBOT view after a subscription. enter and leaveMatching are synchronized on the manager,
 * so adds and removals do not interleave. Most branches test only whether the static flags array
 * is null, which changes what enter stores and how entries match.
 */
package feature.orderentrymode;

import java.awt.Component;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import jfix.FixOrderState;

import rallero.SubscriptionRequests;

import jutils.StringUtils;
import jutils.SynchronizedSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Tracks which contracts are in order entry mode and for which views */
public class OrderEntryModeManager {
    private static final Logger logger = LogManager.getLogger();

    private final ClientContext client;
    private final Set<OrderEntry> entries;
    private final Component inactiveOrdersView;
    private final Component ibotOrdersView;
    private final Component activeModifiedOrdersView;
    /**
     * Static, so it is shared by every manager and by OrderEntry.equals; the code only tests
     * whether it is null, never its elements, and it starts non-null.
     */
    private static StringUtils[] flags = new StringUtils[5];

    public OrderEntryModeManager(ClientContext client) {
      StringUtils[] statusFlags1= getFlags();
      // Being a Set, it holds at most one of any group of equal OrderEntry objects, so
      // OrderEntry.equals decides what counts as a duplicate.
      this.entries = new SynchronizedSet<OrderEntry>();
      this.inactiveOrdersView = new InactiveOrdersLabel(this, "Inactive orders");
      this.ibotOrdersView = new IbotOrdersLabel(this, "IBOT orders");
      this.activeModifiedOrdersView = new ActiveModifiedOrdersLabel(this, "Active modified orders");
      this.client = client;
      // Replaces the static array for all instances; it stays non-null, so only setFlags(null)
      // switches on the null branches.
      if(StringUtils.isEnabled()) {
         setFlags(new StringUtils[3]);
      }

   }

    /**
     * False for null, done, invalid-contract or ineligible orders; each order-driven method checks
     * this before touching entries.
     */
    private boolean isTrackable(Order order){
        return order != null &&
                !order.isDone() &&
                !Contract2.isInvalid(order.getContract()) &&
                client.isEligible(order.getContract());
    }

    public void enterInactive(Order order) {
        // Only pending (P) orders enter the inactive view, while enterActiveModified takes every
        // other state, so one contract can sit in both views.
        if (isTrackable(order) && order.getState() == FixOrderState.P) {
            enter(order.getContract(), inactiveOrdersView, StringUtils.emptyRunnable());
        }
    }

    public void enterActiveModified(Order order) {
        if (isTrackable(order) && order.getState() != FixOrderState.P) {
            enter(order.getContract(), activeModifiedOrdersView, StringUtils.emptyRunnable());
        }
    }

    public void refreshOrder(Order order) {
        StringUtils[] statusFlags10000 = getFlags();
        boolean matches = isTrackable(order);
        OrderEntryModeManager manager;
        // With flags set, the method returns early if the order is untrackable. Otherwise it keeps
        // the inactive entries while the registry holds another P order on the same contract with
        // a different sequence. Example: if orders 7 and 9 are both P on contract X, refreshing 7
        // returns; once 9 is gone, the X entries of the inactive view are removed. With flags
        // null, entries are removed only when the order is untrackable.
        label29: {
            if(statusFlags10000 != null) {
                if(!matches) {
                    return;
                }

                manager = this;
                if(statusFlags10000 == null) {
                    break label29;
                }

                matches = manager.client.getOrderRegistry().getOrders().stream().anyMatch((other) -> {
                    return isEarlierThan(order, other);
                });
            }

            if(matches) {
                return;
            }

            manager = this;
        }

        manager.leaveMatching(inactiveOrdersView, (instrument) -> {
            return ownsOrder(order, instrument);
        });
    }

    public void markActiveModified(Order order) {
        // Leaves the active-modified view for the order's contract unless some registry order is a
        // non-P buy on the same contract with another sequence; with flags null, any buy order in
        // the registry blocks the leave.
        if (isTrackable(order) && !client.getOrderRegistry().getOrders().stream().anyMatch((other) -> {
                return isPriorityOver(order, other);
            })) {
            leaveMatching(activeModifiedOrdersView, (c) -> {
                return hasOrder(order, c);
            });
        }

    }

    /** wait for instrument data to be subscribed and enter order entry
        mode once the data is given, if the instrument is still eligible */
    public CompletableFuture<Void> enterWhenReady(Contract2 instrument, Component strategy, Runnable callBack) {
        // The future completes only through completeEntry, after the subscription finishes and the
        // contract is eligible with flags set. Otherwise, or if the subscription future fails so
        // thenRun never runs, it is left incomplete.
        CompletableFuture status = new CompletableFuture();
        SubscriptionRequests.subscribe(instrument, client, 2000).thenRun(() -> {
            completeEntry(instrument, strategy, callBack, status);
        });
        return status;
    }

    public synchronized void enter(Contract2 instrument, Component obj, Runnable callBack) {
      StringUtils[] statusFlags1= getFlags();

            // The component's toString is cut to at most 80 characters for the log; the label
            // views give their fixed names here.
            logger.info("Enter Order Entry mode for " + instrument.describe(true) + " at " +
                    obj.toString().substring(0, Math.min(80, obj.toString().length())));

            // Checked before the entry is added, so enterMode is called only when the client does
            // not already hold the contract in entry mode; the entry is added either way.
            boolean isEntryMode=client.getEntryModes().isInEntryMode(instrument);
            if(statusFlags1 != null){
                if (!isEntryMode) {
                    client.getEntryModes().enterMode(instrument);
                }
                entries.add(new OrderEntry(instrument, obj, callBack));
            }
            // With flags null, no entry is stored and the client's mode is not changed.
            if(statusFlags1 == null){
                StringUtils.check(StringUtils.isReady());
            }
    }

    /** Tells the view when contracts enter or leave order entry mode. */
    public void register(jclient.orderentrymode.OrderEntryMode2 view) {
        client.getEntryModes().addListener(view);
    }

    public void unregister(jclient.orderentrymode.OrderEntryMode2 view) {
        client.getEntryModes().removeListener(view);
    }

    /** Puts the component in order entry mode for the contract; the callback runs when the mode is left. */
    public void register(Contract2 instrument, Component view, Runnable callBack) {
        enter(instrument, view, callBack);
    }

    /**
     * Puts the component in order entry mode for the contract, as register with a Runnable does; the
     * callback is given null when the mode is left.
     */
    public void register(Contract2 instrument, Component view, java.util.function.Consumer<?> callback) {
        // A null consumer becomes an empty runnable, so getRunnables never yields a null callback
        // from this path.
        register(instrument, view, callback == null ? StringUtils.emptyRunnable() : () -> callback.accept(null));
    }

    /** Takes the view out of order entry mode for every contract it holds, e.g. when its table closes. */
    public void unregisterTable(Component view) {
        leaveComponent(view);
    }

    public boolean isRegistered(Contract2 instrument, Component view) {
        return isInMode(instrument, view);
    }

    public void addListener(jclient.orderentrymode.OrderEntryMode2 view) {
        register(view);
    }

    public void removeListener(jclient.orderentrymode.OrderEntryMode2 view) {
        unregister(view);
    }

    public boolean isInOrderEntryMode(Contract2 instrument) {
        return client.getEntryModes().isInEntryMode(instrument);
    }

    public boolean isEnabled(Contract2 instrument) {
        return isInOrderEntryMode(instrument);
    }

    public boolean isInMode(Contract2 instrument, Component obj) {
        // Contract and component are compared by identity; with flags null, only the component is
        // compared.
        return entries.stream().anyMatch((e) -> {
            return matchesOrderAndComponent(instrument, obj, e);
        });
    }

    public void leaveComponent(Component obj) {
        // alwaysTrue makes every contract held by this component leave.
        leaveMatching(obj, OrderEntryModeManager::alwaysTrue);
    }

    public void enterIbot(Contract2 instrument) {
        enterWhenReady(instrument, ibotOrdersView, StringUtils.emptyRunnable());
    }

    public void leaveIbot(Contract2 instrument) {
        leaveMatching(ibotOrdersView, (c) -> {
            return sameOrder(instrument, c);
        });
    }

    private synchronized void leaveMatching(Component obj, Predicate<Contract2> isOrderToLeave) {
        List<OrderEntry> entriesToLeave = entries.stream().filter((e) -> {
            return matchesComponent(obj, isOrderToLeave, e);}).collect(Collectors.toList());
        entriesToLeave.forEach((e) -> {
            logLeave(obj, e);
        });
        // Example: with entries (X,A), (X,B) and (Y,A), leaving A with alwaysTrue removes (X,A)
        // and (Y,A). Subtracting the remaining contract X from [X, Y] leaves only Y, so Y leaves
        // the client's entry mode and X stays for B. Callbacks of removed entries are not run
        // here.
        if(!entriesToLeave.isEmpty()) {
            entries.removeAll(entriesToLeave);
            List<Contract2> ordersToRelease = entriesToLeave.stream().map(OrderEntry::getOrder).collect(Collectors.toList());
            List<Contract2> ordersRemaining = entries.stream().map(OrderEntry::getOrder).collect(Collectors.toList());
            ordersToRelease.removeAll(ordersRemaining);
            ordersToRelease.forEach(this::releaseOrder);
        }

    }

    public List<Runnable> getRunnables(Contract2 instrument) {
      // Collects the callbacks of entries whose contract is the same object, or an empty list if
      // there are none; the caller decides when to run them.
      return entries.stream().filter((e) -> {
            return matchesEntry(instrument, e);
        }).map(OrderEntry::getCallback).collect(Collectors.toList());

    }

    private static boolean matchesEntry(Contract2 instrument, OrderEntry e) {
        return e.getOrder() == instrument;
    }

    private void releaseOrder(Contract2 contract2) {
        client.getEntryModes().leaveMode(contract2);
    }

    private static void logLeave(Component obj, OrderEntry e) {
        logger.info("Leave Order Entry mode for " + e.getOrder().describe(true) + " at " +
                obj.toString().substring(0, Math.min(80, obj.toString().length())));
    }

    private static boolean matchesComponent(Component obj, Predicate isOrderToLeave, OrderEntry e) {
      StringUtils[] statusFlags1= getFlags();

        // Component identity is tested first, so the predicate only sees contracts of that view;
        // both flag branches give the same result.
        if(e.getComponent() == obj) {
            boolean matches = isOrderToLeave.test(e.getOrder());
            if(statusFlags1 == null) {
                return matches;
            }

            if(matches) {
                return true;
            }
        }

        return false;
    }

    private static boolean sameOrder(Contract2 instrument, Contract2 c) {
        return c == instrument;
    }

    private static boolean alwaysTrue(Contract2 c) {
        return true;
    }

    private static boolean matchesOrderAndComponent(Contract2 instrument, Component obj, OrderEntry e) {
      StringUtils[] statusFlags1= getFlags();
      if(statusFlags1!=null){
          if (e.getOrder() != instrument) {
              return false;
          }
      }

      return e.getComponent() == obj;

    }

    private void completeEntry(Contract2 instrument, Component strategy, Runnable callBack, CompletableFuture status) {
      StringUtils[] statusFlags1= getFlags();
        // Runs on whichever thread completes the subscription future; enter being synchronized
        // orders it against leaveMatching.
        boolean isEligible = client.isEligible(instrument);
        if (statusFlags1!=null && isEligible)  {
            enter(instrument, strategy, callBack);
            status.complete(null);
        }

    }

    private static boolean hasOrder(Order order, Contract2 c) {
        return c == order.getContract();
    }

    /**
     * Called with the registry order as newOrder. With flags set, it is true only for a non-P buy
     * on the same contract with a different sequence; with flags null, only isBuy counts.
     */
    private static boolean isPriorityOver(Order current, Order newOrder) {
        StringUtils[] iflags = getFlags();
        if (iflags==null) {
            return newOrder.isBuy();
        }

        if (newOrder.getState() == FixOrderState.P) {
            return false;
        }
        if (newOrder.getContract() != current.getContract()) {
            return false;
        }
        if (!newOrder.isBuy()) {
            return false;
        }
        return newOrder.getSequence() != current.getSequence();
    }

    private static boolean ownsOrder(Order order, Contract2 c) {
        return c == order.getContract();
    }

    /**
     * With flags set, it is true only for a P order on the same contract with a different
     * sequence, so the order itself never counts; with flags null, any order with a different
     * sequence counts.
     */
    private static boolean isEarlierThan( Order current, Order newOrder) {
      StringUtils[] iflags = getFlags();
        if(iflags==null) {
            return newOrder.getSequence() != current.getSequence();
        }

        if (newOrder.getState() != FixOrderState.P) {
            return false;
        }
        if (newOrder.getContract() != current.getContract()) {
            return false;
        }
        return newOrder.getSequence() != current.getSequence();

    }

    /**
     * Because the field is static, this changes the behavior of every manager and of
     * OrderEntry.equals at once.
     */
    public static void setFlags(StringUtils[] flags) {
        OrderEntryModeManager.flags = flags;
    }

    public static StringUtils[] getFlags() {
        return flags;
    }
}
