package feature.calendars.connection;

import java.util.ArrayList;
import java.util.Base64;
import java.util.BitSet;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;

import app.marketdata.MarketDataType;

import feature.calendars.shared.messages.CalendarEventList;
import feature.calendars.shared.messages.EventsResponse;
import feature.calendars.shared.messages.MetaDataMessage;
import feature.calendars.shared.meta.CalendarFilterSet;
import feature.secdeffarm.json.RequestDispatcher;

import jclient.AppContext;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.IObservedEcClient.ClientType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.h;

/**
 * The calendar connection of a session: sends calendar requests to the server's calendar service
 * and hands the replies to the callbacks. Event batches have the origin of each event (portfolio
 * or watchlist) set before they are delivered. The meta data is asked once and then kept.
 */
public class ConnectionState {

    private static final Logger LOG = LogManager.getLogger(ConnectionState.class);

    private static final Map<ClientContext, ConnectionState> STATES = new WeakHashMap<>();

    private final ClientContext context;
    private CompletableFuture<CalendarFilterSet> meta;

    private ConnectionState(ClientContext context) {
        this.context = context;
    }

    /** The calendar connection of the session. */
    public static ConnectionState of(ClientContext context) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(context, ConnectionState::new);
        }
    }

    public static ConnectionState forClient(ClientContext context) {
        return of(context);
    }

    /** Non-zero in the primary flow, where deliveries go ahead. */
    static int flowFlag() {
        return ClientContext.isPrimaryFlow() ? 1 : 0;
    }

    /** Non-zero in the alternate flow, where a queued task is served without being taken off. */
    static int flowMode() {
        return ClientContext.isAlternateFlow() ? 1 : 0;
    }

    static Logger log() {
        return LOG;
    }

    public ClientContext getContext() {
        return context;
    }

    /** The application, whose task queue delivers results in order. */
    public AppContext client() {
        return AppContext.getInstance();
    }

    /**
     * The contracts windows of the kind observe: the watched quotes of monitors, the positions
     * of the portfolio. Scanners are not followed by the calendar.
     */
    public List<Contract2> getContracts(ClientType type) {
        List<Contract2> result = new ArrayList<>();
        if (type == ClientType.MONITOR) {
            result.addAll(context.contractCache().getContracts(MarketDataType.TOP));
        } else if (type == ClientType.PORTFOLIO) {
            for (Integer conid : context.services().portfolioMirror().getConidSet()) {
                Contract2 contract = context.contractCache().get(conid);
                if (contract != null) {
                    result.add(contract);
                }
            }
        }
        return result;
    }

    /** The ids of the contracts the owner's windows of the kind observe; underlyings stand for derivatives. */
    static Set<Integer> collectContractIds(ConnectionState owner, ClientType type) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (Contract2 contract : owner.getContracts(type)) {
            Contract2 underlying = contract.getUnderlying();
            ids.add(underlying != null ? underlying.getConid() : contract.getConid());
        }
        return ids;
    }

    /**
     * Sends the calendar request. The watchlist and portfolio contracts are refreshed first; the
     * events of the reply are tagged with their origin and marked when the request was cut short.
     */
    public void send(CalendarDataMessage message, MessagesCallback callback) {
        message.refreshConids(context);
        Set<Integer> monitorIds = toSet(message.getWatchlistConids());
        Set<Integer> portfolioIds = toSet(message.getPortfolioConids());
        MessagesCallback delivery = new WatchlistFilterCallback(this, monitorIds, portfolioIds,
                new FlaggingCallback(this, callback, message));
        requestMessages(this, message, delivery);
    }

    /** Sends the calendar request; the listener gets each batch of events, or the error text. */
    public void send(CalendarDataMessage message, EventDataResponseListener listener) {
        send(message, new MessagesCallback() {
            @Override
            public void onMessages(CalendarEventList messages) {
                listener.onSuccess(messages);
            }

            @Override
            public void onFailure(String error) {
                listener.reportError(error);
            }
        });
    }

    /** Sends the meta data request; the listener gets the event types and filters, or the error text. */
    public void send(MetaDataMessage message, MetaDataResponseListener listener) {
        CalendarServiceRequest request = new CalendarServiceRequest("CalendarMetaRequest", message.getJson().toString(),
                text -> {
                    CalendarFilterSet metaData;
                    try {
                        metaData = CalendarFilterSet.parse(text);
                    } catch (RuntimeException e) {
                        LOG.error("Unreadable calendar meta data: {}", e.getMessage());
                        listener.reportError(e.getMessage());
                        return;
                    }
                    listener.onSuccess(metaData);
                }, listener::reportError);
        RequestDispatcher.get(context).send(request);
    }

    /** The events of the request as a future; it fails with the server's error text. */
    public CompletableFuture<CalendarEventList> requestMessages(CalendarDataMessage message) {
        CompletableFuture<CalendarEventList> future = new CompletableFuture<>();
        send(message, new MessagesFutureCallback(this, future));
        return future;
    }

    /**
     * Sends the request; the events come in batches, and the request is ended once a batch says
     * no more follow.
     */
    static void requestMessages(ConnectionState owner, CalendarDataMessage message, MessagesCallback callback) {
        CalendarServiceRequest[] sent = new CalendarServiceRequest[1];
        sent[0] = new CalendarServiceRequest("CalendarDataRequest", message.getJson().toString(), true,
                json -> owner.deliverMessages(sent[0], json, callback), callback::onFailure);
        LOG.debug("Calendar request {}: {}", sent[0].getId(), message.getJson());
        RequestDispatcher.get(owner.context).send(sent[0]);
    }

    private void deliverMessages(CalendarServiceRequest request, String json, MessagesCallback callback) {
        CalendarEventList list;
        try {
            list = CalendarEventList.parse(json);
        } catch (RuntimeException e) {
            LOG.error("Unreadable calendar events: {}", e.getMessage());
            RequestDispatcher.get(context).cancel(request.getId());
            callback.onFailure(e.getMessage());
            return;
        }
        if (!list.hasMoreEvents()) {
            RequestDispatcher.get(context).cancel(request.getId());
        }
        callback.onMessages(list);
    }

    /** Asks the calendar meta data of the server for the callback; it is asked only once. */
    public void requestMeta(BitSet capabilities, MetaCallback callback) {
        loadMeta(capabilities).whenComplete((filterSet, error) -> {
            if (error != null) {
                callback.onFailure(error.getMessage());
            } else {
                callback.onMetaReceived(filterSet);
            }
        });
    }

    /** The calendar meta data; asked of the server on the first call and kept after that. */
    public synchronized CompletableFuture<CalendarFilterSet> loadMeta(BitSet capabilities) {
        if (meta == null || meta.isCompletedExceptionally()) {
            CompletableFuture<CalendarFilterSet> future = new CompletableFuture<>();
            h body = new h();
            body.put(CalendarDataMessage.CLIENT_CAPABILITY_KEY,
                    Base64.getEncoder().encodeToString(capabilities == null ? new byte[0] : capabilities.toByteArray()));
            h json = new h();
            json.put("calendar_meta_request", body);
            MetaCallback callback = new QueueOwner(this, future);
            CalendarServiceRequest request = new CalendarServiceRequest("CalendarMetaRequest", json.toString(),
                    text -> {
                        CalendarFilterSet filterSet;
                        try {
                            filterSet = CalendarFilterSet.parse(text);
                        } catch (RuntimeException e) {
                            LOG.error("Unreadable calendar meta data: {}", e.getMessage());
                            callback.onFailure(e.getMessage());
                            return;
                        }
                        callback.onMetaReceived(filterSet);
                    }, callback::onFailure);
            meta = future;
            RequestDispatcher.get(context).send(request);
        }
        return meta;
    }

    /** The calendar meta data, as loadMeta. */
    public CompletableFuture<CalendarFilterSet> loadMetadata(BitSet capabilities) {
        return loadMeta(capabilities);
    }

    /** The events the web calendar's query asks for; it fails with the server's error text. */
    public CompletableFuture<EventsResponse> requestEvents(EventsQuery query) {
        return requestMessages(query).thenApply(EventsResponse::new);
    }

    private static Set<Integer> toSet(int[] ids) {
        if (ids == null) {
            return null;
        }
        Set<Integer> set = new LinkedHashSet<>();
        for (int id : ids) {
            set.add(id);
        }
        return Collections.unmodifiableSet(set);
    }
}
