/*
 * Listens for the derivative cache of one row's underlying and turns it into option contracts for
 * that row. On load it filters the cache's partial contracts separately for each side the last
 * content asks to write. It then asks the cache to resolve each filtered set, handing the result
 * to a CallContractsCallback or PutContractsCallback that sets the row's option. The pending
 * counter is shared by all rows of one load, and each requested side counts it down once. On
 * success the side callback does the countdown; on failure it happens here. The done callback
 * receives true when the counter reaches zero.
 */
package feature.optionhedger.write;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.Contract2;

import jutils.StringUtils;

import feature.derivatives.DerivativeCache;
import feature.derivatives.DerivativeCacheListener;
import feature.derivatives.ExpiryRange;
import feature.derivatives.Limits;

class DerivativeCacheCallback implements DerivativeCacheListener {
    final Contract2 underlying;
    final HedgeRow row;
    /**
     * Shared with the listeners of every other row; its starting value is the number of side
     * requests across all rows.
     */
    final AtomicInteger pending;
    /**
     * Called with true by whichever countdown brings pending to zero.
     */
    final jalrotor.models.Callback done;
    final HedgerController writer;

    DerivativeCacheCallback(HedgerController writer, Contract2 underlying, HedgeRow row, AtomicInteger pending,
            jalrotor.models.Callback done) {
        this.writer = writer;
        this.underlying = underlying;
        this.row = row;
        this.pending = pending;
        this.done = done;
    }

    /**
     * Calls and puts are resolved by two independent requests to the same cache, so their
     * callbacks may arrive in either order.
     */
    @Override
    public void onCacheLoaded(DerivativeCache cache) {
        Collection partials = cache.getPartialContracts();
        int[] flags = HedgeFlags.flags();
        StringUtils.log("Received derivative cache for underlying " + this.underlying.getSymbol() + " with "
                + partials.size() + " parial objects.");
        int[] flags1 = flags;
        Object result = null;
        HedgerController controller = this.writer;
        // Calls are skipped when the last content does not write them; the put step below runs
        // either way.
        calls: {
            if (flags1 != null) {
                if (!HedgerController.getLastContent(controller).isWriteCalls()) {
                    break calls;
                }
                controller = this.writer;
            }
            Collection filtered = HedgerController.filterContracts(controller, this.underlying, this.row, partials, false);
            StringUtils.log("Requesting full contracts for " + filtered.size() + " partial contracts for "
                    + this.underlying.getSymbol());
            // The expiry range and limits passed are spans computed over the same filtered set
            // that is being resolved.
            cache.resolveContracts(filtered, this.underlying.getExchange(), ExpiryRange.spanOfOptions(filtered),
                    Limits.spanOf(filtered), new CallContractsCallback(this));
        }
        HedgerController controller1 = this.writer;
        if (flags1 != null) {
            if (!HedgerController.getLastContent(controller1).isWritePuts()) {
                return;
            }
            controller1 = this.writer;
        }
        Collection filtered = HedgerController.filterContracts(controller1, this.underlying, this.row, partials, true);
        StringUtils.log("Requesting full contracts for " + filtered.size() + " partial contracts for "
                + this.underlying.getSymbol());
        cache.resolveContracts(filtered, this.underlying.getExchange(), ExpiryRange.spanOfOptions(filtered),
                Limits.spanOf(filtered), new PutContractsCallback(this));
    }

    /**
     * A failure counts down once for each side the last content writes, just as the side callbacks
     * would on success, so the shared counter can still reach zero. Example: pending 2 for a
     * single row writing both sides drops to 1 for calls, then to 0 for puts, and done fires.
     */
    @Override
    public void onCacheFailed(String reason) {
        int[] flags = HedgeFlags.flags();
        StringUtils.warn("Failed to retrieve derivative cache, reason: ", new Object[] { reason });
        int[] flags1 = flags;
        int state = HedgerController.getLastContent(this.writer).isWriteCalls() ? 1 : 0;
        if (flags1 != null) {
            if (state != 0) {
                state = this.pending.decrementAndGet();
                if (flags1 != null) {
                    if (state == 0) {
                        this.done.execute(Boolean.valueOf(true));
                    }
                    state = HedgerController.getLastContent(this.writer).isWritePuts() ? 1 : 0;
                }
            } else {
                state = HedgerController.getLastContent(this.writer).isWritePuts() ? 1 : 0;
            }
        }
        if (flags1 != null) {
            if (state == 0) {
                return;
            }
            if (flags1 == null) {
                this.done.execute(Boolean.valueOf(true));
                return;
            }
            // Put side: counted down only when the last content writes puts.
            state = this.pending.decrementAndGet();
        }
        if (state != 0) {
            return;
        }
        this.done.execute(Boolean.valueOf(true));
    }
}
