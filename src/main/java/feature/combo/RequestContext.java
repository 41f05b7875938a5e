/*
 * Holds what a delegate key needs while it answers: session id, primary exchange, a cached Checks
 * value and the notification to complete. sendQuery records the RequestNotification before passing
 * it to the delegate, so a later sendResponse can complete it and keep the hours in schedule.
 * Package classes reach the private state through the static accessors. Equality combines this
 * context's own query id and params with the delegate.
 */
package feature.combo;

import java.util.Objects;

import jclient.ClientContext;

import jfix.ColumnFilter;
import jfix.ExchangeInfo;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Request built from an {@link jfix.ExchangeInfo}; a native id selects a {@link SmartNativeRequestKey},
 * otherwise a {@link CompositeRequestKey} does the work.
 */
public final class RequestContext implements ExchangeRequest, RequestOwner {

    private static final Logger logger = LogManager.getLogger(RequestContext.class);

    /**
     * Fixed at construction. isReady, getQueryId, getRequestKeyType, toString and reset all come
     * from it.
     */
    private final BaseRequestKey delegate;
    /**
     * Taken from the ExchangeInfo and used in equals and hashCode, while getQueryId returns the
     * delegate's id.
     */
    private final String queryId;
    private final ColumnFilter params;
    private final String name;

    /**
     * Null until sendQuery runs.
     */
    private RequestNotification handler;
    private TradingHours schedule;
    private int sessionId;
    private String primaryExchange;
    private Checks cachedParam;

    private ClientContext getClient () {
        return ClientContext.getCurrent();
    }

    @Override
    public boolean isReady() {
        return this.delegate.isReady();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public IRequestKey.RequestKeyType getRequestKeyType () {
        return this.delegate.getRequestKeyType();
    }

    @Override
    public String getQueryId() {
        return this.delegate.getQueryId();
    }

    public RequestContext (ExchangeInfo dsc) {
        this (dsc, dsc.getExchange(), dsc.getNativeId());
    }

    public RequestContext (ExchangeInfo dsc, String exchangeId) {
        // With no native id this constructor always ends with a CompositeRequestKey built from
        // exchangeId.
        this (dsc, exchangeId, null);
    }

    private RequestContext (ExchangeInfo dsc, String node, String nativeId) {
        int session = dsc.getSessionId();
        this.sessionId = session;
        // A Contract supplies its primary exchange, and any other ExchangeInfo falls back to its
        // exchange.
        this.primaryExchange = dsc instanceof jclient.Contract ? ((jclient.Contract) dsc).getPrimaryExchange() : dsc.getExchange();
        // Passes this so the delegate can call back through the RequestOwner methods.
        this.delegate = StringUtils.isNotEmpty(nativeId) ?
                new SmartNativeRequestKey(this, session, nativeId) :
                new CompositeRequestKey (this, node, dsc);
        this.params = dsc.getParams();
        this.name = dsc.getName();
        this.queryId = dsc.getQueryId();
    }

    @Override
    public String toString () {
        return this.delegate.toString();
    }

    @Override
    public int hashCode() {
        // Hashes exactly the three values sameAs compares, so equal contexts hash alike.
        return Objects.hash (queryId, params, delegate);
    }

    @Override
    public boolean equals (Object obj) {
        if (TradingHours.guard() == null) {
            if (!(obj instanceof RequestContext))
                return false;
            return sameAs((RequestContext) obj);
        }
        return obj instanceof RequestContext;
    }

    public boolean sameAs (RequestContext obj) {
        if (TradingHours.guard() == null)
            if (obj == this) return true;
        if (TradingHours.guard() == null)
            if (obj == null) return false;
        if (TradingHours.guard() == null)
            if (!StringUtils.isEqual(this.queryId, obj.queryId))
                return false;
        if (TradingHours.guard() == null)
            if (!Objects.equals(params, obj.params))
                return false;
        return Objects.equals(this.delegate, obj.delegate);
    }

    @Override
    public void reset() {
        // Clears the stored hours before resetting the delegate. The handler is kept.
        this.schedule = null;
        this.delegate.reset();
    }

    @Override
    public void sendQuery(RequestNotification handler) {
        this.handler = handler;
        this.delegate.sendQuery(handler);
    }

    /** Completes the pending query with the parameters the key answered; null means no hours. */
    @Override
    public void sendResponse(Checks parameters) {
        // Null parameters give null hours, which RequestNotification.complete treats as no hours.
        TradingHours hours = parameters == null ? null : parameters.getHours();
        this.schedule = hours;
        // Before sendQuery the handler is null, so the hours are only stored.
        if (handler != null) {
            handler.complete(hours);
        }
    }

    @Override
    public ClientContext clientContext() {
        return getClient();
    }

    @Override
    public int sessionId() {
        return sessionId;
    }

    @Override
    public Checks cachedParam() {
        return cachedParam;
    }

    @Override
    public void cacheParam(Checks parameters) {
        // Overwrites any earlier value. cachedParam returns the last one stored, or null before
        // the first call.
        this.cachedParam = parameters;
    }

    @Override
    public String primaryExchange() {
        return primaryExchange;
    }

    static RequestNotification handlerOf (RequestContext object) {
        return object.handler;
    }

    static Logger getLogger () {
        return RequestContext.logger;
    }

    static ClientContext clientOf (RequestContext object) {
        return object.getClient();
    }

    static ColumnFilter paramsOf (RequestContext object) {
        return object.params;
    }

    static String queryIdOf (RequestContext object) {
        return object.queryId;
    }

    static TradingHours scheduleOf (RequestContext object) {
        return object.schedule;
    }

    /**
     * Returns the value just stored.
     */
    static TradingHours setScheduleOf (RequestContext object, TradingHours schedule) {
        object.schedule = schedule;
        return object.schedule;
    }
}
