/*
 * Runs paced, non-streaming queries for one payload type and one result type. submitRequest wraps
 * the payload in a PacedRequest, whose query the factory builds, and submits it to the paced base
 * class with a callback wrapper. sendQuery records each query by id and subscribes the
 * SeriesResponseHandler to the query cache. Results then flow back through that handler into
 * handleResponse. cancelQuery and dispose unsubscribe and forget pending queries. A static shared
 * flag, read through getSharedFlag and getFlagMask, switches checks across the package.
 */
package feature.volatilitylab.hmdsquery;

import solleza.ComboPanel;
import solleza.QueryType;
import solleza.cache.QueryCache;
import solleza.xml.CancelQuery;
import solleza.xml.Events;
import solleza.xml.Query;
import solleza.xml.QueryId;
import solleza.xml.QueryResponse;
import solleza.xml.ResultSet;

import jalrotor.models.Callback;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import rallero.paced.CallbackWrapper;
import rallero.paced.PacedDataClient;

import jutils.BotAction;
import jutils.ChartLogWriter;
import jutils.LogUtils;
import jutils.ObjectFactory;
import jutils.pattern.functor.Transformer2;

public class TimeSeriesClient<P, R extends ResultSet> extends PacedDataClient<PacedRequest<P>, R, R> {
   /**
    * Numbers instances, so each client gets a distinct name such as TimeSeries1 or TimeSeries2.
    */
   private static final AtomicInteger INSTANCE_COUNTER = new AtomicInteger();
   private static final String NAME_PREFIX = "TimeSeries";
   private static final int DEFAULT_TIMEOUT_SECONDS = 30;
   /**
    * Also serves as the name part of each QueryId this client makes and as the key unregistered on
    * dispose.
    */
   private final String name;
   private final ComboPanel cacheListener;
   /**
    * Gives each request a sequence number, starting at 0 within this client.
    */
   private final AtomicInteger requestCounter;
   /**
    * Holds queries sent and not yet cancelled or disposed, keyed by query id;
    * SeriesResponseHandler.onError reads it.
    */
   private final ConcurrentMap<String, Query> pendingQueries;
   private final Transformer2<P, Query> queryFactory;
   private final QueryType queryType;
   private final ObjectFactory<R> resultFactory;
   /**
    * Built once with empty Events and handed to CallbackWrapper as the empty result.
    */
   private final R defaultResult;
   private final Class<R> resultClass;
   /**
    * Zero after class load; getFlagMask is nonzero only while it stays zero, and TickQueryFactory
    * may change it.
    */
   private static int sharedFlag;

   public TimeSeriesClient(Class<R> resultClass, Transformer2<P, Query> queryFactory, QueryType queryType, ObjectFactory<R> resultFactory) {
      // The default timeout of 30 seconds is passed as 30000 milliseconds.
      this(resultClass, queryFactory, queryType, resultFactory, TimeUnit.SECONDS.toMillis(30L));
   }

   public TimeSeriesClient(Class<R> resultClass, Transformer2<P, Query> queryFactory, QueryType queryType, ObjectFactory<R> resultFactory, long timeoutMillis) {
      super(timeoutMillis);
      this.name = "TimeSeries" + INSTANCE_COUNTER.incrementAndGet();
      this.cacheListener = new SeriesResponseHandler(this, null);
      this.requestCounter = new AtomicInteger();
      this.pendingQueries = new ConcurrentHashMap();
      this.queryFactory = queryFactory;
      this.queryType = queryType;
      this.resultFactory = resultFactory;
      this.resultClass = resultClass;
      // resultFactory is called during construction, so it must already work here.
      this.defaultResult = resultFactory.create();
      this.defaultResult.setEvents(new Events());
   }

   @Override
   public void dispose() {
      super.dispose();
      getContext().getQueryRegistry().unregister(this.name);
      // Each pending query is unsubscribed before the map is cleared, so the handler stops getting
      // cache results.
      for (Object query : this.pendingQueries.values()) {
         QueryCache.getInstance().unsubscribe(this.cacheListener, (Query) query);
      }
      this.pendingQueries.clear();
   }

   @Override
   protected R createResult() {
      return this.resultFactory.create();
   }

   @Override
   protected R parseResult(PacedRequest<P> request, R result, byte[] data) throws Exception {
      // Returns the given result unchanged and does not read the byte data.
      return result;
   }

   @Override
   protected R getEmptyResult() {
      return this.defaultResult;
   }

   public BotAction submitRequest(P payload, Callback<R> callback) {
      BotAction action = new BotAction();
      this.sendRequest(payload, callback, action);
      return action;
   }

   /** Submits the payload for the command; destroying the returned handle cancels the request. */
   public com.ib.jolt.util.Destroyable request(P payload, jalrotor.models.Command<R> command) {
      // The method reference binds to the BotAction that submitRequest returns.
      return submitRequest(payload, command)::destroy;
   }

   @Override
   protected void sendQuery(Query query) {
      // putIfAbsent keeps the first query stored for an id, so a resend of the same query, as
      // DelayedResponseHandler does, subscribes again but does not replace the entry.
      this.pendingQueries.putIfAbsent(query.getId(), query);
      QueryCache.getInstance().subscribe(this.cacheListener, query);
   }

   @Override
   protected void cancelQuery(CancelQuery cancelQuery) {
      // A cancel for an unknown or already removed id does nothing.
      Query query = this.pendingQueries.remove(cancelQuery.getId());
      if (query != null) {
         QueryCache.getInstance().unsubscribe(this.cacheListener, query);
      }

   }

   @Override
   public String toString() {
      return this.name;
   }

   private void sendRequest(P payload, Callback<R> callback, BotAction action) {
      CallbackWrapper wrapper = CallbackWrapper.wrap(callback, this.getEmptyResult());
      // For example, the third request of TimeSeries2 gets name TimeSeries2 and sequence 2.
      QueryId queryId = new QueryId(this.name, String.valueOf(this.requestCounter.getAndIncrement()), 0);
      queryId.setQueryType(this.queryType);
      PacedRequest request = new PacedRequest(this.queryFactory, payload, queryId);
      String requestId = super.submit(request, wrapper);
      LogUtils.log(ChartLogWriter.DebugArea.QUERY, Level.FINE, this, request, "request", requestId);
      // Only a request the base class accepted, shown by a non-null id, gets a cancel handle;
      // otherwise the returned action has none.
      if (requestId != null) {
         action.setHandler(new RequestCancelHandle(this, request, requestId));
      }

   }

   /**
    * The static accessors below let the handler classes in this package reach private state and
    * protected methods.
    */
   static void forwardResult(TimeSeriesClient client, Object result) {
      client.processResult(result);
   }

   static String getName(TimeSeriesClient client) {
      return client.name;
   }

   static Class getResultClass(TimeSeriesClient client) {
      return client.resultClass;
   }

   static ConcurrentMap getPendingQueries(TimeSeriesClient client) {
      return client.pendingQueries;
   }

   static void completeResponse(TimeSeriesClient client, QueryResponse response, boolean flag) {
      client.handleResponse(response, flag);
   }

   public static void setSharedFlag(int flag) {
      sharedFlag = flag;
   }

   public static int getSharedFlag() {
      return sharedFlag;
   }

   public static int getFlagMask() {
      // Nonzero only while sharedFlag is zero; code in this package compares it with zero.
      return getSharedFlag() == 0 ? 34 : 0;
   }

   static {
      setSharedFlag(0);
   }
}
