/*
 * Base for price jobs that count open requests and run onFinish when they are done. beginRequest
 * adds one request, endRequest removes one as each completes, and start marks that execute has
 * issued all its requests. onFinish runs only after start, with the count at zero and the owning
 * registry not destroyed. Whichever comes first to see these conditions triggers it: start, or the
 * endRequest that ends the last request.
 */
package feature.benchmarker.snapshot;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.Contract2;

import cybezo.IndicativeDataContractMgr$IndicativeDataPurpose;
import cybezo.SubscriptionService;

abstract class SnapshotJob {

    private final AtomicInteger activeCount;
    final PriceSnapshotRegistry owner;
    private final SubscriptionService priceSource;
    /**
     * Set by start; until then the job cannot finish, even with no requests open.
     */
    private final AtomicBoolean completed;

    abstract void execute();

    /**
     * Сопоставляет торговый контракт с котировочным для запроса цен.
     *
     * @param contract - торговый контракт
     * @return котировочный контракт
     */
    protected Contract2 resolveCode(Contract2 contract) {
        // Contracts with indicative market data are quoted through their linked contract; all
        // others are used as they are.
        if (priceSource.hasIndicativeData(contract, IndicativeDataContractMgr$IndicativeDataPurpose.MARKET_DATA))
            return SubscriptionService.getLinkedContract(contract);
        else
            return contract;
    }
    /**
     * + 1 to active
     */
    synchronized void beginRequest() {
        activeCount.incrementAndGet();
    }

    /**
     * - 1 to active
     * then invokes {@link #finishIfDone()}
     */
    void endRequest() {
        // Once the registry is destroyed, the count is no longer decremented, so onFinish never
        // runs.
        if (!PriceSnapshotRegistry.checkDestroyed(owner)) {
            boolean complete;
            synchronized (this) {
                activeCount.decrementAndGet();
                // The decrement and the check share one lock, so among the callbacks only the one
                // that brings the count to zero after start sees complete as true.
                complete = canFinish();
            }
            if (complete)
                finishIfDone();
        }
    }

    void start() {
        boolean finish;
        synchronized (this) {
            // getAndSet makes any second call to start a no-op.
            boolean prev = completed.getAndSet(true);
            if (prev || !canFinish())
                finish = false;
            else
                finish = true;
        }
        if (finish)
            finishIfDone();;
    }

    void onFinish() {

    }

    private void finishIfDone() {
        // The conditions are checked again here, so a registry destroyed after the earlier check
        // still prevents onFinish.
        if (canFinish()) {
            onFinish();
        }
    }

    SnapshotJob(PriceSnapshotRegistry registry) {
        this.owner = registry;
        activeCount = new AtomicInteger(0);
        priceSource = PriceSnapshotRegistry.getDataSource().getMarketData().getSubscriptionService();
        completed = new AtomicBoolean(false);
    }

    private synchronized boolean canFinish() {
        return completed.get() && activeCount.get() == 0 && !PriceSnapshotRegistry.checkDestroyed(owner);
    }
}
