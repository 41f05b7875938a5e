/*
 * Passes the result of one date's chain query on to the loader: chains go to its onChains, an
 * error is logged and sent to its onChainsFailed, and the progress task is ended first either way.
 */
package app.utils;

import com.ib.jolt.util.Progress;
import com.ib.jolt.util.log.LogWriter;
import com.ib.odm.ia.HistoricalOptionChain.OptionChainMetaData;

import feature.volatilitylab.base.CustomDate;

import ia.ChainQueryService;

import java.util.List;

/** Passes the chains of one date to the loader and ends the progress task */
class ClearingHandler implements ChainQueryService.Handler {
    private final OptionChainLoader loader;
    private final CustomDate date;
    private final Progress progress;

    ClearingHandler(OptionChainLoader loader, CustomDate date, Progress progress) {
        this.loader = loader;
        this.date = date;
        this.progress = progress;
    }

    @Override
    public void onChains(List<OptionChainMetaData> chains) {
        // Ending the progress task before calling the loader means it is ended even if the loader
        // throws.
        progress.destroy();
        loader.onChains(date, chains);
    }

    @Override
    public void onError(String message) {
        // As with chains, the task ends before the failure is logged and passed on.
        progress.destroy();
        LogWriter.Warn(this, "chain query failed", date, message);
        loader.onChainsFailed(date);
    }
}
