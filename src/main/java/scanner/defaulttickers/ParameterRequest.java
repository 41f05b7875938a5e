package scanner.defaulttickers;

import java.util.concurrent.atomic.AtomicInteger;

import rallero.MarketDataRequest;

import jutils.StringUtils;

import scanner.ScanParameterResponse;
import scanner.ScanParametersContext;
import scanner.ScanResponse;
import scanner.ScanSubscriber;

/**
 * Waits, registered with the scanner, for the scanner parameters the default tickers are read
 * from, and hands them to the callback; a one-time request leaves the scanner once served.
 */
class ParameterRequest implements ScanSubscriber {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    final MainScreenDefaultTickersMgr owner;
    private final ParameterCallback callback;
    private final boolean once;
    private final int id = NEXT_ID.getAndIncrement();

    ParameterRequest(MainScreenDefaultTickersMgr owner, ParameterCallback callback, boolean once, MarketDataRequest request) {
        this.owner = owner;
        this.callback = callback;
        this.once = once;
    }

    @Override
    public String getKey() {
        return "MainScreenDefaultTickers." + id;
    }

    @Override
    public int getIntId() {
        return id;
    }

    /** It asks for parameters only, never for a scan. */
    @Override
    public MarketDataRequest getRequest() {
        return null;
    }

    @Override
    public boolean hasPendingRequest() {
        return getRequest() != null;
    }

    /** No scan is asked for, so a scan answer here is a stray one and only logged. */
    @Override
    public void onScanResponse(ScanResponse response) {
        StringUtils.log("MainScreenDefaultTickersMgr: ignored scan response " + response);
    }

    @Override
    public void setParameterResponse(ScanParameterResponse response) {
        if (response == null || !response.isValid()) {
            return;
        }
        callback.onResponse(response);
        if (once) {
            MainScreenDefaultTickersMgr.getAppInstance().getListenerRegistry().removeListener(this);
        }
    }

    @Override
    public ScanParametersContext getParametersContext() {
        return ScanParametersContext.All;
    }

    /** The cached parameters are dropped, so the next load asks again. */
    @Override
    public void onScanParameterResponseReset() {
        MainScreenDefaultTickersMgr.setParameterResponseOf(owner, ScanParameterResponse.EMPTY_RESPONSE);
    }

    /** The session ended: the load is given up. */
    @Override
    public void onSessionExit() {
        PendingRequest pending = MainScreenDefaultTickersMgr.getPendingRequestOf(owner);
        if (pending != null) {
            pending.cancel();
        }
        MainScreenDefaultTickersMgr.getAppInstance().getListenerRegistry().removeListener(this);
    }

    @Override
    public void showError(String message) {
        StringUtils.log("MainScreenDefaultTickersMgr: scanner error " + message);
    }
}
