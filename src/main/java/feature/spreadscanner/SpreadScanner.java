package feature.spreadscanner;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.ClientContext;

/**
 * Starts the server spread scans of one scanner. Only the scan started last is current: a new
 * scan replaces the one before it.
 */
public class SpreadScanner {

    private static final Logger LOG = LogManager.getLogger(SpreadScanner.class);

    private volatile SpreadScanRequest current;

    /** Sends the scan to the server; false when it could not go out. */
    public boolean startScan(SpreadScanRequest request) {
        ClientContext context = ClientContext.getInstance();
        if (context == null || !context.send(request)) {
            LOG.warn("Spread scan {} not sent: not connected", request);
            return false;
        }
        current = request;
        return true;
    }

    /** The scan started last, or null before the first. */
    public SpreadScanRequest getCurrentScan() {
        return current;
    }

    /** Whether a reply with this request id answers the current scan. */
    public boolean isCurrent(String requestId) {
        SpreadScanRequest scan = current;
        return scan != null && scan.getRequestId().equals(requestId);
    }
}
