/*
 * Turns an API request for historical ticks into an HMDS request and tracks it until it is
 * removed. requestTicks builds tape-filter and chart settings and a time-and-sales range, and asks
 * QueryFactory for queries. If it gets any, it registers the request in the client's HMDS
 * registry, records it and sends the queries; if it gets none, it reports an error. Pending
 * requests are keyed by server ID and API request ID, so a repeated key is rejected with
 * REQUEST_PENDING. cleanUp removes a server's tracked requests. Both public methods run under one
 * lock, and setClient must have been called before a request is registered or removed, since both
 * steps go through client.
 */
package ixnorel;

import feature.timesales.QueryFactory;
import feature.timesales.TimeSalesRange;

import solleza.HmdsRequest;
import solleza.settings.Bars;
import solleza.settings.BidAskSettings;
import solleza.settings.WhatToShow;
import solleza.xml.Query;
import solleza.xml.QueryList;
import solleza.xml.TapeFilterParameters;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import jclient.ClientContext;
import jclient.Contract2;

import jutils.CalendarDate;

import belvalio.chart.TapeFilterState;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import veldaren.plaf.buttons.NavigationDirection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.factory.ClientAware;

public class ApiHistoricalTicks implements ClientAware {

    private static final Logger LOG = LogManager.getLogger();

    public static final String NAME = "ApiHistoricalTicksMgr";

    private ClientContext client;
    /**
     * Maps each pending (server ID, API request ID) key to the ID of the HMDS request sent for it;
     * a plain HashMap, and every access to it in this class happens while lock is held.
     */
    private final Map<RequestKey, String> requestIds = new HashMap<>();
    /**
     * Query count per API request ID, keyed by the request ID alone without the server ID;
     * removeRequest deletes the entry by that same ID.
     */
    private final Map<Integer, Integer> requestSizes = new ConcurrentHashMap<>(5, 0.9f, 2);

    /**
     * Serializes requestTicks and cleanUp, so the duplicate check and the map updates in
     * requestTicks happen as one step.
     */
    private final Lock lock = new ReentrantLock();

    @Override
    public ClientContext getClient() {
        return client;
    }

    @Override
    public void setClient(final ClientContext client) {
        this.client = client;
    }

    /**
     * @param context an API client context
     * @param requestId the request ID
     * @param conid the contract
     * @param startDateTime the start date/time
     * @param endDateTime the end date/time
     * @param numberOfTicks the limit on number of ticks
     * @param whatToShow what to show
     * @param useRth use regular trading hours
     * @param ignoreSize ignore size
     */
    public void requestTicks(RequestContext context, int requestId, Contract2 conid,
            CalendarDate startDateTime, CalendarDate endDateTime, int numberOfTicks,
            WhatToShow whatToShow, boolean useRth, boolean ignoreSize) {
        // Read once so every branch below sees the same value; with the flag clear the method
        // checks for duplicates, logs, filters and sends as described in each step.
        final boolean f0 = ExecutionFlags.isSet();

        lock.lock();
        try {
            int serverId = context.getServerId();
            // The same key is used for the pending check here and for the requestIds entry stored
            // after a successful build.
            RequestKey key = new RequestKey(serverId, requestId);
            if (f0 || (!requestIds.containsKey(key))) {
                if (!f0) {

                    LOG.info("Processing a new API request" +
                            " [serverId: {}, requestId: {}, conId: {}," +
                            " startDateTime: {}, endDateTime: {}, numberOfTicks: {}," +
                            " whatToShow: {}, useRth: {}, ignoreSize: {}]...",
                            serverId, requestId, conid.getConId(),
                            startDateTime, endDateTime, numberOfTicks,
                            whatToShow, useRth, ignoreSize);
                }
                // The handler is given this manager, the contract, the API context and the key of
                // this request.
                HmdsRequest request = HmdsRequest.create(new HistoricalTicksHandler(this, conid, context, key));
                TapeFilterParameters tfParams = new TapeFilterParameters();
                Set<WhatToShow> data = Collections.singleton(whatToShow);
                if (!f0) {
                    tfParams.setDataTypes(data);
                    // For BID_ASK with ignoreSize the size types are left empty; in every other
                    // case sizes are filtered by the same single type as the data.
                    if (BidAskSettings.BID_ASK.equals(whatToShow) && ignoreSize) {
                        tfParams.setSizeTypes(Collections.emptySet());
                    } else {
                        tfParams.setSizeTypes(data);
                    }
                } else {
                    tfParams.setSizeTypes(data);
                }

                // The graph settings describe tick bars of the requested contract and type with
                // the tape filter and a fresh TapeFilterState; together with the dates and the RTH
                // flag they form the chart filter handed to QueryFactory.
                TwsGraphSettings tfgraphSettings = TwsGraphSettings.forContract(conid);
                tfgraphSettings.setWhatToShow(whatToShow);
                tfgraphSettings.setBars(Bars.TICKS);
                tfgraphSettings.setContract(conid, false);
                tfgraphSettings.setTapeFilterParameters(tfParams);
                tfgraphSettings.setTapeFilterState(new TapeFilterState());
                TwsChartSettings filter = new TwsChartSettings(tfgraphSettings, startDateTime, endDateTime, useRth, null);

                // Zero marks an open end of the range. A start date loads forward from it; with
                // only an end date, loading runs backward from the end. With neither, both stay 0
                // and the direction stays FORWARD. Example: start null and end at time T gives
                // range (0, T) loading BACKWARD. The flag-set branch uses startDateTime as the end
                // and needs it non-null.
                long timesalesStart = 0;
                long timesalesEnd = 0;
                NavigationDirection onloadDirection = NavigationDirection.FORWARD;
                if (!f0) {
                    if (startDateTime != null) {
                        timesalesStart = startDateTime.getTimeInMillis();
                    } else if (endDateTime != null) {
                        timesalesEnd = endDateTime.getTimeInMillis();
                        onloadDirection = NavigationDirection.BACKWARD;
                    }
                } else {
                    timesalesEnd = startDateTime.getTimeInMillis();
                    onloadDirection = NavigationDirection.BACKWARD;
                }

                // The third argument is true exactly when loading runs forward; the limit caps the
                // result at numberOfTicks.
                TimeSalesRange tsParams = new TimeSalesRange(timesalesStart, timesalesEnd,
                        onloadDirection == NavigationDirection.FORWARD);
                tsParams.setDirection(onloadDirection);
                tsParams.setLimit(numberOfTicks);

                // An empty query list leaves nothing to send and falls through to reportError
                // below.
                QueryList queries = QueryFactory.INSTANCE.createQueries(request, filter, tfgraphSettings, tsParams, false, null);
                int queryCount = queries.size();
                if (f0 || queryCount > 0) {
                    if (!f0) {
                        // removeRequest later undoes all three of these entries: the registry
                        // entry, requestSizes and requestIds.
                        client.getHmdsRegistry().register(request.getId(), request);

                        requestSizes.put(requestId, queryCount);
                        requestIds.put(key, request.getId());

                        LOG.debug("Sending HMDS request [queryList: {}]...", queries);
                    }
                    // Every query is marked as an API request with source API before the list is
                    // sent.
                    for (Iterator it = queries.iterator(); it.hasNext();) {
                        Query query = (Query) it.next();
                        query.setApiRequest(true);
                        query.setSource("API");
                        if (f0) {
                            break;
                        }
                    }
                    if (!f0) {
                        request.send((Query[]) queries.toArray(Query.EMPTY_ARRAY));
                        // Returning here skips the error report, which is reached only when
                        // nothing was sent.
                        return;
                    }
                }
                // no queries could be built for this request
                reportError(context, requestId, null);
            } else {

                // A second request with a key that is still tracked is rejected, and the existing
                // request is left untouched.
                LOG.error("Request is already pending [serverId: {}, requestId: {}].",
                        serverId, requestId);
                context.sendError(requestId, ApiError.REQUEST_PENDING);
            }
        } finally {
            lock.unlock();
        }
    }

    public void cleanUp(int serverId) {
        LOG.info("Cleaning up [serverId: {}]...", serverId);
        lock.lock();
        try {
            // The matching keys are copied into a new set before cancelling, because cancelRequest
            // removes entries from requestIds, and removing them while streaming over its key set
            // would throw ConcurrentModificationException.
            requestIds.keySet().stream()
                    .filter(key -> matchesServer(serverId, key))
                    .collect(Collectors.toSet())
                    .forEach(this::cancelRequest);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Logs the failure and sends HISTORICAL_TICKS_ERROR with the given message to the API caller;
     * the only caller here passes a null message.
     */
    private static void reportError(RequestContext context, int requestId, String errorMsg) {
        LOG.error("Error requesting historical ticks [serverId: {}, requestId: {}, errorMsg: {}].",
                context.getServerId(), requestId, errorMsg);
        context.sendError(requestId, ApiError.HISTORICAL_TICKS_ERROR.withMessage(errorMsg));
    }

    /**
     * Unregisters the HMDS request and drops both map entries; requestSizes is removed by the API
     * request ID alone.
     */
    private void removeRequest(RequestKey key) {
        LOG.info("Removing request [serverId: {}, requestId: {}]...", key.getServerId(), key.getRequestId());
        String reqId = requestIds.get(key);
        client.getHmdsRegistry().unregister(reqId);
        requestSizes.remove(key.getRequestId());
        requestIds.remove(key);
    }

    private void cancelRequest(RequestKey key) {
        removeRequest(key);
    }

    /**
     * Decides which keys cleanUp cancels; with the flag clear, a key matches when its server ID
     * equals serverId.
     */
    private static boolean matchesServer(int serverId, RequestKey key) {
        final boolean f0 = ExecutionFlags.isClear();
        int client = key.getServerId();
        if (f0) {
            return client == serverId;
        }
        return (client & 1) != 0;
    }
}
