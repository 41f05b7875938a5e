/*
 * Listens for a portfolio model result and runs the derivative search on the lookup executor. The
 * search walks each contract's chain for a leg that matches the underlying's conid, or takes the
 * first leg when the FOP cache-type test passes. It adds that leg's matching leg types to a
 * request manager obtained from the sink. Listener errors and searches that add no entries are
 * reported through the sink's onError. When DerivativeContract's shared strings are null, the
 * search stops at the first contract with "No derivatives found".
 */
package feature.derivatives;

import jclient.action.PercentLookupImpl;
import jclient.selectmenu.JournalPanelListener;

import jfix.ColumnFilter;
import jfix.ContractInfoSimple;
import jfix.IndicativeDataColumn;

import jutils.FilteredPortfolioModel;

class DerivativeCollector implements JournalPanelListener {

    final DerivativeDispatcher manager;
    final ContractSource underlying;
    final DerivativeSink sink;
    final LightWeightDerivativeRequestManager$DerivativeCacheType cacheType;

    DerivativeCollector(DerivativeDispatcher manager, ContractSource underlying,
            LightWeightDerivativeRequestManager$DerivativeCacheType cacheType) {
        this.manager = manager;
        this.underlying = underlying;
        this.cacheType = cacheType;
        // The sink is looked up once, at construction, and the error path and the search both use
        // this same instance.
        this.sink = DerivativeDispatcher.getSink(manager, underlying);
    }

    /**
     * Hands off the derivative lookup to the lookup executor.
     */
    @Override
    public void onResult(FilteredPortfolioModel model) {
        PercentLookupImpl lookup = DerivativeDispatcher.client().getLookup();
        // The search runs on the lookup executor instead of the calling thread. The lambda
        // captures the model and this collector's underlying and cache type.
        lookup.submit(() -> computeDerivatives(model, underlying, cacheType));
    }

    @Override
    public void onError(Object owner, String message) {
        sink.onError(message);
    }

    private void computeDerivatives(FilteredPortfolioModel root, ContractSource underlying,
            LightWeightDerivativeRequestManager$DerivativeCacheType cacheType) {
        // Precondition: the model must be an IndicativeDataColumn. Any other type throws
        // ClassCastException inside the submitted task.
        IndicativeDataColumn column = (IndicativeDataColumn) root;
        String[] ss = DerivativeContract.getSharedStrings();
        DerivativeRequestManager requestManager = sink.requestManager(this.manager);
        ContractInfoSimple[] contracts = column.getContracts();
        for (ContractInfoSimple contractInfo : contracts) {
            ContractInfoSimple[] legs = contractInfo.getChain().getContracts();
            // This test sits inside the loop, so with shared strings null and an empty contract
            // array no error comes from here. Only the hasEntries check below can then report one.
            // With at least one contract, it returns early and the final check is skipped, so only
            // one error is sent.
            if (ss == null) {
                // without shared strings any contract list is reported as empty
                sink.onError("No derivatives found");
                return;
            }
            for (ContractInfoSimple leg : legs) {
                // The FOP test does not depend on the leg, so when it is true the first leg of
                // every chain is chosen.
                if (leg.getConid() == underlying.getConid()
                        || DerivativeDispatcher.isCacheType(underlying, cacheType,
                                LightWeightDerivativeRequestManager$DerivativeCacheType.FOP)) {
                    ColumnFilter[] columnFilter = cacheType.legTypes();
                    int length = columnFilter.length;
                    for (int i = 0; i < length; i++) {
                        ColumnFilter filter = columnFilter[i];
                        if (leg.hasLegType(filter)) {
                            requestManager.addLeg(filter, leg.getKey(),
                                    filter == ColumnFilter.DETAILED ? leg.getDetail() : "");
                        }
                    }
                    requestManager.complete();
                    // complete() is called once for each matched leg, and break then limits each
                    // chain to at most one contributing leg.
                    break;
                }
            }
        }
        // Covers an empty contract array and chains in which no leg matched.
        if (!requestManager.hasEntries()) {
            sink.onError("No derivatives found");
        }
    }
}
