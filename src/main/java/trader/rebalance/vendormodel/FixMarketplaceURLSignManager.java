/*
 * Sends URL-signing requests over the client connection and routes each reply back to the callback
 * that asked for it. The static sign methods build the URL to sign and pass it to the client's
 * shared manager. dispatchRequest gives each request a new id and stores its callback in a
 * concurrent map. handleResponse removes the entry by the reply's digest id and reports either the
 * error or the response. Entries are removed once, so a repeated reply for the same id is logged
 * as unsolicited.
 */
package trader.rebalance.vendormodel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.ClientContext;

import jconnection.Connection;

import jutils.CalendarDate;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FixMarketplaceURLSignManager {
    private static final Logger LOGGER;
    /**
     * Maps each in-flight request id to its callback; concurrent because replies can be handled on
     * a different thread from the one sending.
     */
    private final Map<Integer, FinancialValue> pendingRequests;
    /**
     * Ids start at 1 and rise by one per request, so ids are unique within this manager.
     */
    private final AtomicInteger requestCounter;

    static {
        LOGGER = LogManager.getLogger(FixMarketplaceURLSignManager.class);
    }

    private static ClientContext getClient() {
        return ClientContext.instance();
    }

    public FixMarketplaceURLSignManager() {
        this.pendingRequests = new ConcurrentHashMap<>();
        this.requestCounter = new AtomicInteger();
    }

    /**
     * Returns whether the connection accepted the request.
     */
    private boolean dispatchRequest(final int sessionId, final Connection connection, final String url, final FinancialValue callback) {
        final Integer requestId = this.requestCounter.incrementAndGet();
        final FixMarketplaceURLSignRequest request = new FixMarketplaceURLSignRequest(requestId, url);
        boolean sent = false;
        try {
            // The callback is registered before sending, so a reply that arrives before send
            // returns still finds it.
            this.pendingRequests.put(requestId, callback);
            sent = connection.send(sessionId, request);
        } catch (Throwable t) {
            LOGGER.error("Error sending FixMarketplaceURLSignRequest", t);
            // On an exception the callback gets the exception message, and sent stays false, so
            // the entry is removed below.
            callback.handleError(t.getMessage());
        }
        if (!sent) {
            this.removePending(requestId);
        }
        return sent;
    }

    public void handleResponse(final FixMarketplaceURLSignResponse response) {
        final FinancialValue callback = this.removePending(response.getDigestId());
        if (callback != null) {
            // A non-empty error message takes priority: the callback gets only handleError and the
            // response is not passed on.
            if (StringUtils.isNotEmpty(response.getErrorMsg())) {
                LOGGER.error("Failed to sign FixMarketplaceURLSignRequest: {}", response.getErrorMsg());
                callback.handleError(response.getErrorMsg());
                return;
            }
            callback.handleResponse(response);
        } else {
            LOGGER.error("Received unsolicited FixMarketplaceURLSignResponse for request id {}", response.getDigestId());
        }
    }

    private FinancialValue removePending(final Integer requestId) {
        return this.pendingRequests.remove(requestId);
    }


    public static final void signUrl(final String url, final FinancialValue callback) {
        // The date goes in as the first query parameter, so url must not already contain a query;
        // e.g. base becomes base?d=<date>, plus &test=1 in a test environment.
        final String date = new CalendarDate().toDateString();
        final String dateParam = "?d=" + date;
        final String testParam = getClient().getSettings().isTestEnvironment() ? "&test=1" : "";
        final String signUrl = url + dateParam + testParam;
        FixMarketplaceURLSignManager.LOGGER.info("FixMarketplaceURLSignManager: sending sign request for URL: {}", signUrl);
        getClient().getServices().getUrlSignManager().dispatchRequest(getClient().getConnection().getSessionId(), getClient().getConnection(), signUrl, callback);
    }

    public static final void signReimportUrl(final String url, final String composition, final FinancialValue callback) {
        // Here composition opens the query, so the date follows with & instead of ?.
        final String framesCompositionParam = "?composition=" + composition;
        final String date = new CalendarDate().toDateString();
        final String dateParam = "&d=" + date;
        final String testParam = getClient().getSettings().isTestEnvironment() ? "&test=1" : "";
        final String signUrl = url + framesCompositionParam + dateParam + testParam;
        FixMarketplaceURLSignManager.LOGGER.info("FixMarketplaceURLSignManager: sending sign request for reimport URL: {}", signUrl);
        getClient().getServices().getUrlSignManager().dispatchRequest(getClient().getConnection().getSessionId(), getClient().getConnection(), signUrl, callback);
    }

    /**
     * The URL is sent as given, with no date or test parameter added.
     */
    public static final void signWebappUrl(final String signUrl, final FinancialValue callback) {
        FixMarketplaceURLSignManager.LOGGER.info("FixMarketplaceURLSignManager: sending sign request for Webapp URL: {}", signUrl);
        getClient().getServices().getUrlSignManager().dispatchRequest(getClient().getConnection().getSessionId(), getClient().getConnection(), signUrl, callback);
    }

    @Override
    public String toString() {
        return String.format("FixMarketplaceURLSignManager: id=%s", System.identityHashCode(this));
    }
}
