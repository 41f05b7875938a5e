/*
 * Handles the outcome of resolving a continuous future for a chart's history. With guardFlags()
 * null, an unresolved contract is only logged and onComplete is not scheduled. A resolved one
 * hands onComplete to its bj().whenLoaded. Only during a layout-library restore is the contract
 * first applied to the settings and onComplete run at once if already loaded.
 */
package belvalio.chart;

import jclient.Contract2;

class HistoryResolveListener implements feature.futureselector.ResolveListener {

    final TwsGraphSettings settings;
    final feature.futureselector.FutureRequest resolver;
    final Runnable onComplete;

    HistoryResolveListener(
            TwsGraphSettings settings,
            feature.futureselector.FutureRequest resolver,
            Runnable onComplete) {
        this.settings = settings;
        this.resolver = resolver;
        this.onComplete = onComplete;
    }

    @Override
    public void onResolved(Contract2 resolvedContract) {

        boolean vobs = TwsGraphSettings.guardFlags() != null;
        boolean unresolved = Contract2.isUnresolved(resolvedContract);
        if (!vobs) {
            if (unresolved) {

                TwsGraphSettings.getLogger().info(
                        "TwsGraphSettings.resloveHistory: could not restore continuous"
                                + " future ec: {}", TwsGraphSettings.describeContract(this.settings));

                return;
            }

            // Outside a layout restore the chart keeps its current contract and nothing is changed
            // before loading.
            if (!this.resolver.isLayoutRestore()) {
                resolvedContract.bj().whenLoaded(onComplete);
                return;
            }

            TwsGraphSettings.getLogger().info(
                    "Restoring chart for Layout Library: continuous future ec "
                            + "resolved to {}", resolvedContract.describe());

            // Applied before onComplete is run or deferred, so the callback sees the resolved
            // contract in the settings.
            this.settings.applyContract(resolvedContract, false);

            if (resolvedContract.isLoaded()) {
                onComplete.run();
                return;
            }
            resolvedContract.bj().whenLoaded(onComplete);
            return;
        }

        if (!unresolved) {
            onComplete.run();
            return;
        }

        resolvedContract.bj().whenLoaded(onComplete);

        TwsGraphSettings.getLogger().info("TwsGraphSettings.resloveHistory: could not restore"
                + " continuous future ec: {}",
                TwsGraphSettings.describeContract(this.settings));
    }
}
