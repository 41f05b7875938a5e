/*
 * Runs one derivative request for an underlying. When shared strings are set, it first registers
 * the listener with the sink for the cache type and stops if that registration returns false. It
 * then sends DIRECT underlyings to requestDirect and every other type to requestForType. When
 * shared strings are null, registration and the DIRECT branch are skipped, and requestForType
 * always runs.
 */
package feature.derivatives;

import jfix.ColumnFilter;

class DerivativeTask implements Runnable {

    final DerivativeDispatcher manager;
    final DerivativeCacheCallback listener;
    final LightWeightDerivativeRequestManager$DerivativeCacheType cacheType;
    final ContractSource underlying;
    final DerivativeSink sink;

    DerivativeTask(DerivativeDispatcher manager, DerivativeSink sink,
            DerivativeCacheCallback listener,
            LightWeightDerivativeRequestManager$DerivativeCacheType cacheType,
            ContractSource underlying) {
        this.manager = manager;
        this.sink = sink;
        this.listener = listener;
        this.cacheType = cacheType;
        this.underlying = underlying;
    }

    @Override
    public void run() {
        String[] ss = DerivativeContract.getSharedStrings();
        if (ss != null) {
            // A false result from addCallback ends the task before any request is made.
            if (!sink.addCallback(listener, cacheType)) {
                return;
            }
        }
        if (ss != null) {
            if (underlying.getSecType() == ColumnFilter.DIRECT) {
                DerivativeDispatcher.requestDirect(manager, this.underlying);
                // ss is known to be non-null inside this block, so a DIRECT underlying always
                // returns here and never reaches requestForType.
                if (ss != null) {
                    return;
                }
            }
        }
        DerivativeDispatcher.requestForType(manager, this.underlying, cacheType);
    }
}
