/*
 * Caches IbTypes per exchange/secType key and merges outstanding requests for the same key.
 * request() answers from the cache when it can; otherwise it registers the callback under the key
 * and sends an IbTypesRequest only for the first waiter. loadFrom() stores parsed response
 * entries, and for each key dispatchPending() removes the waiter list under the object lock, then
 * hands the cached value to each waiter outside it. The isAllowed/matches family reads the cache
 * through the client's registered manager and answers false while a key is not loaded. Several
 * branches run only while the static stateFlags value is null, which it is after class
 * initialization.
 */
package feature.ibtypes;

import feature.xmlalgo.AlgoConfig;
import feature.xmlalgo.AlgoConfigFactory;

import norrivio.Attributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jclient.ClientContext;
import jclient.Order;

import jfix.FixIbTypesResponseParser;
import jfix.IbTypesRequest;
import jfix.IbTypeId;

import syvivio.IbTypes;

import jutils.IntPair;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.CollectionUtils2;

public class IbTypesManager {

    private final static Logger logger = LogManager.getLogger(IbTypesManager.class);

    /**
     * Loaded entries; a concurrent map so contains, get and the request fast path can read it
     * while loadFrom writes.
     */
    private final Map<IbTypeId, IbTypes> ibTypes;
    /**
     * Callbacks waiting for a requested but not yet loaded key; the key's presence means a request
     * is already outstanding, and lists are created and appended only under the object lock.
     */
    private final Map<IbTypeId, List<IbTypesCallback>> pendingRequests;

    public IbTypesManager() {
        ibTypes = new ConcurrentHashMap<>();
        pendingRequests = new ConcurrentHashMap<>();
        // Defaults are applied only if stateFlags was set to a non-null array before this instance
        // is built.
        if (getStateFlags() != null) {
            StringUtils.applyDefaults(StringUtils.loadDefaults());
        }
    }

    private static final ClientContext client() {
        return ClientContext.current();
    }

    private static final AlgoConfigFactory xmlAlgoConfig() {
        return client().services().xmlAlgo().factory();
    }

    public Map<IbTypeId, IbTypes> getIbTypes() {
        // A read-only view over the live cache, so callers see later loads but cannot change it.
        return Collections.unmodifiableMap(ibTypes);
    }

    /** The loaded entries, as listed by the diagnostics tree. */
    public Map<IbTypeId, IbTypes> getEntries() {
        return getIbTypes();
    }

    public void loadFrom(FixIbTypesResponseParser data) {
        Map<IbTypeId, IbTypes> entries = data.getEntries();
        // While stateFlags is null, entries reported empty by CollectionUtils2.isEmpty return
        // early; otherwise they are merged into the cache before waiters are dispatched, so
        // deliverTo finds the new value, and a key repeated in a later response overwrites the
        // earlier value.
        if (getStateFlags() == null) {
            if (CollectionUtils2.isEmpty(entries)) {
                return;
            }
            ibTypes.putAll(data.getEntries());
            entries = data.getEntries();
        }

        // Each key in the response triggers dispatch; a key nobody waited for only removes an
        // absent entry and matches nothing.
        entries.entrySet().forEach(this::processEntry);
    }

    /**
     * The entries are copied under the lock so callbacks run without holding it. The key is
     * removed under the same lock, so no request can join its list after the copy.
     */
    private void dispatchPending(IbTypeId key) {
        Set<Map.Entry<IbTypeId, List<IbTypesCallback>>> entries;
        synchronized (this) {
            entries = new HashSet<>(pendingRequests.entrySet());
            // The key is removed before delivery, so any later request for it either hits the
            // cache or sends a new request.
            pendingRequests.remove(key);
        }

        // The copied set holds one entry per key, so the filter lets through at most the single
        // list registered for key.
        entries.stream()
               .filter(e -> keyMatches(key, e))
               .forEach(e -> deliverEntry(key, e));
    }

    /**
     * @param exchange
     * @param secType
     * @return whether IBTypes for selected combination are available
     */
    public synchronized boolean contains(String exchange, String secType) {
        IbTypeId key = IbTypeId.of(exchange, secType);
        return ibTypes.containsKey(key);
    }

    public synchronized IbTypes get(String exchange, String secType) {
        IbTypeId key = IbTypeId.of(exchange, secType);
        return ibTypes.get(key);
    }

    /**
     * While stateFlags is null, a blank exchange or secType is logged and the callback is never
     * invoked, so such callers get no answer.
     */
    public void request(String exchange, String secType, IbTypesCallback cb) {
        boolean isEmpty = StringUtils.isBlank(exchange);
        if (getStateFlags() == null) {
            if (isEmpty) {
                logger.error("IBTYPES request issued via IBTypesMgr for empty exchange");
                return;
            }
            isEmpty = StringUtils.isBlank(secType);
        }
        if (isEmpty) {
            logger.error("IBTYPES request issued via IBTypesMgr for empty sectype");
            return;
        }

        IbTypeId key = IbTypeId.of(exchange, secType);
        List<IbTypesCallback> pending;

        // Fast path outside the lock: a cached value is delivered synchronously on the caller's
        // thread.
        if (getStateFlags() == null && ibTypes.containsKey(key)) {
            // data is already there
            cb.onSuccess(ibTypes.get(key));
            return;
        }

        synchronized (this) {
            // The first caller for a key creates the list and sends the request; later callers
            // only append. Example: two requests for the same exchange and secType before the
            // response arrives give one send and, on load, two onSuccess calls.
            pending = pendingRequests.get(key);
            if (getStateFlags() == null && pending == null) {
                pending = new ArrayList<>();
                pendingRequests.put(key, pending);

                // new request is sent out only if request doesn't
                // have pending requests
                ClientContext client = client();
                IbTypesRequest rqst = new IbTypesRequest(Stream.of(IbTypeId.of(exchange, secType))
                                             .collect(Collectors.toSet()));
                client.send(rqst);
            }

            pending.add(cb);
        }
    }

    /**
     * When Order.isEc reports true the callback receives null at once; otherwise the order must
     * list IBKRATS among its exchanges, and the request uses IBKRATS with the order's secType.
     */
    public void requestIbKrats(Order ec, IbTypesCallback cb) {
        boolean isValid = Order.isEc(ec);
        if (getStateFlags() == null) {
            if (isValid) {
                cb.execute(null);
                return;
            }

            List<String> exchanges = ec.getExchanges();
            isValid = exchanges.contains("IBKRATS");
        }
        if (!isValid) {
            logger.error("Selected ec {} does not list IBKRATS as a valid exchange.", ec.getContract().getExchange());
            cb.execute(null);
        } else {
            // The lambda forwards the result pair unchanged to cb through deliver.
            request("IBKRATS", ec.getSecType().toString(), cb1 -> deliver(cb, cb1));
        }
    }

    /**
     * A non-routable order is answered with null; otherwise the request targets the order's
     * routing exchange and secType.
     */
    public void requestForEc(Order ec, IbTypesCallback cb) {
        if (getStateFlags() == null) {
            if (!ec.isRoutable()) {
                cb.execute(null);
                return;
            }
            request(ec.getRoutingExchange(), ec.getSecType().toString(), cb);
        }

        if (!StringUtils.isLoaded()) {
            setStateFlags(new StringUtils[5]);
        }
    }

    /**
     * Verify if AlgoType can be used for Exchange + SecType combination
     */
    public boolean isAllowed(Order order, Attributes model, String modelType) {
        // An order with the given attributes is checked through an algo config built from them; an
        // order without them is allowed, returning true.
        boolean result = order.hasAttributes(model);

        if (getStateFlags() == null) {
            if (result) {
                AlgoConfig algo = xmlAlgoConfig().create(order, model);
                return isAllowedFor(algo, order.getSecType().toString(), modelType);
            }
            result = true;
        }
        return result;
    }

    public boolean supports(Order order, String modelType) {
        return isAllowed(order, order.getAttributes(), modelType);
    }

    /**
     * Verify if AlgoType can be used for Exchange = SecType combination.
     * @param algoConfig
     * @param secType
     * @param ibType
     */
    public boolean isAllowedFor(AlgoConfig algoConfig, String secType, String ibType) {
        // The algo config's type is used as the exchange part of the lookup key.
        return matches(algoConfig.getType(), secType, ibType);
    }

    public boolean matches(String exchange, String secType, String ibType) {
        // Reads the manager registered in the client services, not necessarily this instance, and
        // never sends a request: an unloaded key logs a warning and yields false.
        IbTypesManager manager = client().services().ibTypesManager();
        if (!manager.contains(exchange, secType)) {
            logger.warn("IBTypes not ready for " + exchange + " / " + secType + " but querying is not allowed!");
            return false;
        }
        return manager.get(exchange, secType).hasType(ibType);
    }

    private static void deliver(IbTypesCallback originalCallback, IntPair<Boolean, IbTypes> result) {
        originalCallback.execute(result);
    }

    /**
     * The callbacks are copied under the lock. dispatchPending has already removed the key, so
     * request() no longer appends to this list.
     */
    private void deliverEntry(IbTypeId key, Map.Entry<IbTypeId, List<IbTypesCallback>> e) {
        List<IbTypesCallback> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(e.getValue());
        }

        if (getStateFlags() == null && callbacks == null) {
            return;
        }
        // Each callback is wrapped by CollectionUtils.runSafely and receives the value cached for
        // the key.
        callbacks.forEach(cb -> deliverAsync(key, cb));
    }

    private void deliverAsync(IbTypeId key, IbTypesCallback cb) {
        CollectionUtils.runSafely(() -> deliverTo(cb, key));
    }

    private void deliverTo(IbTypesCallback cb, IbTypeId key) {
        // Reads the cache at delivery time, so the value that loadFrom put before dispatch is
        // seen.
        cb.onSuccess(ibTypes.get(key));
    }

    private static boolean keyMatches(IbTypeId key, Map.Entry<IbTypeId, List<IbTypesCallback>> e) {
        return e.getKey().equals(key);
    }

    private void processEntry(Map.Entry<IbTypeId, IbTypes> entry) {
        dispatchPending(entry.getKey());
    }
    /**
     * Static and shared by every instance; null after class initialization, and requestForEc
     * replaces it with a five-element array when StringUtils.isLoaded() is false.
     */
    private static StringUtils[] stateFlags;
    static {
        setStateFlags(null);
    }
    public static void setStateFlags(StringUtils[] stateFlags) {
        IbTypesManager.stateFlags = stateFlags;
    }
    public static StringUtils[] getStateFlags() {
        return stateFlags;
    }
}
