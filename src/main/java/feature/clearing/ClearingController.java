package feature.clearing;

import feature.roe.SpeedType;

import jclient.ClientContext;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

import jutils.StringUtils;

//
// ClearingController collects security definitions for the security types of a speed type and
// publishes the merged result set to its sink when complete, falling back to the full rule group
// when definitions are not available.
//
public class ClearingController {
    private static ClientContext getClient() {
        return ClientContext.instance();
    }

    private final SpeedType speedType;
    private final OrderBatch securities;
    private final CallbackHandler listener;
    private final ClearingEvent resultSet;
    private CallbackHandler sink;

    private boolean ready;
    private int pendingCount;
    private boolean published;

    //
    // Registers for security definitions when clearing is enabled; otherwise uses the full rule group.
    //
    public ClearingController(SpeedType speedType, CallbackHandler sink) {
        securities = new OrderBatch();
        resultSet = new ClearingEvent();

        this.speedType = speedType;
        this.listener = new ClearingHandler(this);

        // The sink must be set before fallbackToFull, which can publish during construction.
        this.sink = sink;
        if (getClient().getSettings().isClearingEnabled()) {
            getClient().getEventBus()
                    .register(new ClearingCallback(this))
            ;
            // Results arrive later through ClearingCallback, so no fallback happens here.
            return;
        }

        fallbackToFull();
    }

    //
    // Subscription result callback. Merges one result and publishes once all are in.
    //
    void onResult(ClearingEvent event) {
        synchronized (this) {
            resultSet.merge(event);
            pendingCount--;
        }
        publishIfReady();
    }

    //
    // Keeps the entries whose security type this speed type handles, subscribes to each of them,
    // and publishes once all responses have arrived.
    //
    void subscribe(OrderBatch batch) {
        synchronized (this) {
            for (DerivativeCacheEntry entry : batch) {
                if (speedType.secTypes().contains(entry.getSecType())) {
                    // Every kept entry is counted before any subscription is sent, so an early
                    // response cannot bring the count to zero while requests are still going out.
                    pendingCount++;
                    securities.add(entry);
                }
            }
        }

        for (DerivativeCacheEntry pairing : securities) {
            getClient().getSecDefService().subscribe(pairing.getSymbol(), pairing.getMarket(), pairing.getSecType(), listener);
        }

        synchronized (this) {
            // Set only after all requests are sent; until then publishIfReady never publishes,
            // even if every response has already arrived. With no matching entries the count stays
            // 0 and the result set is published as is.
            ready = true;
        }

        //
        // Publish now if every subscription has already answered.
        //
        publishIfReady();
    }

    //
    // Evaluates whether all subscription responses have arrived and, if so, publishes the result set to the provided callback.
    //
    private void publishIfReady() {
        boolean complete;
        synchronized (this) {
            complete = pendingCount == 0 && ready && !published;
            if (complete) {
                published = true;
            }
        }
        // The sink is called outside the lock.
        if (complete) {
            sink.accept(resultSet);
        }
    }

    private final OnDemandAllocation onDemandAllocation = new OnDemandAllocation();

    //
    // Whether an advisor's orders are allocated as soon as their side changes instead of at submit.
    //
    public boolean onDemandFAAllocation() {
        return getClient().isFinancialAdvisor() && getClient().isFeatureEnabled("onDemandFaAllocation");
    }

    public OnDemandAllocation onDemandFAAllocationController() {
        return onDemandAllocation;
    }

    //
    // Allocates the order of a row among the advisor's accounts and shows the row again.
    //
    public static class OnDemandAllocation {
        public void allocate(jclient.OrderRow row) {
            if (row == null || row.getOrder() == null) {
                return;
            }
            advisor.FAController.applyAllocation(row.getOrder());
            row.refresh();
        }

        /** The params the order of a position row is allocated with on demand; null without an order. */
        public fa.allocations.AllocationParams paramsForPosition(jclient.TableRow row) {
            jclient.Order order = row == null ? null : row.getOrder();
            return order == null ? null : order.getOnDemandAllocationParams();
        }

        /** Allocates the row's order again after its params changed. */
        public void loadAllocations(jclient.TableRow row) {
            if (row instanceof jclient.OrderRow) {
                allocate((jclient.OrderRow) row);
            }
        }
    }

    //
    // Publishes the result set if all responses have arrived, otherwise the empty event.
    //
    public void publish() {
        sink.accept(pendingCount != 0 || !ready ? ClearingEvent.EMPTY : resultSet);
    }

    //
    // Error handler. Logs the rejection when any detail is known and falls back to the full rule group.
    //
    void onError(String response, String protocolName) {
        if (!StringUtils.hasText(response) && !StringUtils.hasText(protocolName)) {
            fallbackToFull();
            return;
        }
        String reason = protocolName + " Query rejected with error code: " + response + " using backup full rull group";
        StringUtils.logError(reason);
        fallbackToFull();
    }

    //
    // Merges the full rule group from ClearingAccounts into resultSet and publishes it.
    //
    private void fallbackToFull() {
        // Merged on top of any results already received. It publishes only if no subscription
        // response is still outstanding and nothing was published yet.
        resultSet.merge(ClearingAccounts.getPrimaryResolver());
        ready = true;

        publishIfReady();
    }
}
