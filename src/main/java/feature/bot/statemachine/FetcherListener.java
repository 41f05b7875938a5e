package feature.bot.statemachine;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import rallero.MarketDataRequest;

import scanner.ScanParameterResponse;
import scanner.ScanParametersContext;
import scanner.ScanResponse;
import scanner.ScanSubscriber;

/**
 * Waits, registered with the session's scanner, for the scanner parameters a bot scan request
 * needs and hands them to its fetcher. It asks for parameters only; the scans themselves run in
 * the fetcher's content scanners. When no parameters come, the fetcher's timeout reports it.
 */
class FetcherListener implements ScanSubscriber {
    private static final Logger LOG = LogManager.getLogger(FetcherListener.class);

    private final BotScanDataFetcher fetcher;
    private final int id;

    FetcherListener(BotScanDataFetcher fetcher) {
        this.fetcher = fetcher;
        this.id = BotScanDataFetcher.getScanner().nextRequestId();
    }

    /** The key the fetcher registered this listener under with the scanner. */
    @Override
    public String getKey() {
        for (Map.Entry<String, ScanSubscriber> entry : BotScanDataFetcher.getScanner().entrySet()) {
            if (entry.getValue() == this) {
                return entry.getKey();
            }
        }
        return "BotScanParameters." + id;
    }

    @Override
    public int getIntId() {
        return id;
    }

    /** No scan is asked for through this listener. */
    @Override
    public MarketDataRequest getRequest() {
        return null;
    }

    @Override
    public boolean hasPendingRequest() {
        return false;
    }

    /** Scan answers go to the content scanners, not here; a stray one is only logged. */
    @Override
    public void onScanResponse(ScanResponse response) {
        LOG.debug("Bot scan parameter listener {} ignores scan response {}", id, response == null ? null : response.getId());
    }

    @Override
    public void setParameterResponse(ScanParameterResponse response) {
        BotScanDataFetcher.handleParameters(fetcher, response);
    }

    /** The bot scans may use every scan type, so all parameters are asked for. */
    @Override
    public ScanParametersContext getParametersContext() {
        return ScanParametersContext.All;
    }

    /** The parameters were dropped; the fetcher keeps waiting for the new ones. */
    @Override
    public void onScanParameterResponseReset() {
        LOG.debug("Scanner parameters reset while bot scan {} waits", id);
    }

    /** The session ended: the fetcher's timeout reports that no parameters came. */
    @Override
    public void onSessionExit() {
        LOG.info("Session ended while bot scan {} waits for scanner parameters", id);
    }

    @Override
    public void showError(String message) {
        LOG.warn("Scanner error for bot scan {}: {}", id, message);
    }
}
