package trader.quotedetails;

import java.util.concurrent.ScheduledExecutorService;

import feature.spreadscanner.ScanRequest;

import jclient.Contract2;

/**
 * What one spread scan of the quote details is run for: the quote, its underlying (the strategy
 * scanned against the quote), the size and the executor the scan runs on.
 */
class ScanParams {
    private final Contract2 quote;
    private final Contract2 underlying;
    private final int size;
    private final ScheduledExecutorService executor;

    ScanParams(Contract2 quote, Contract2 underlying, int size, ScheduledExecutorService executor) {
        this.quote = quote;
        this.underlying = underlying;
        this.size = size;
        this.executor = executor;
    }

    Contract2 getQuote() {
        return quote;
    }

    Contract2 getUnderlying() {
        return underlying;
    }

    int getSize() {
        return size;
    }

    ScheduledExecutorService getExecutor() {
        return executor;
    }

    /** The scan request for these parameters; the scanner content is not used here. */
    ScanRequest toRequest() {
        return new ScanRequest(null, quote, underlying, size, executor);
    }

    @Override
    public String toString() {
        return "ScanParams[" + quote + ", " + underlying + ", size " + size + "]";
    }
}
