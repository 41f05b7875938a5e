/*
 * An HMDS data client that sends historical tape queries for one record and hands results to a
 * TapeResultListener. The constructor creates its HmdsConnection and registers itself with the
 * global client API under the context's key; a settings change rebuilds the listener and sends a
 * fresh batch of queries covering the time frame; stop cancels outstanding ids and unregisters.
 * Outstanding ids live in a QueryIdSet: final result sets, failures and errors remove them, and
 * the listener is told all queries returned once the set empties after a result. A paused flag
 * makes the disconnect message appear once per outage.
 */
package feature.tape.navigation;

import feature.pricehistory.navigation.QueryFactory;
import feature.timesales.TimeFrame;

import solleza.BaseHmdsDataClient;
import solleza.HmdsConnection;
import solleza.IHmdsDataClient;
import solleza.QueryIdSet;
import solleza.settings.HmdsSettings;
import solleza.xml.CancelQuery;
import solleza.xml.Query;
import solleza.xml.QueryError;
import solleza.xml.QueryId;
import solleza.xml.QueryList;
import solleza.xml.ResultSet;
import solleza.xml.ResultSetTickerId;

import java.util.List;
import java.util.concurrent.Executor;

import jclient.ClientApi;
import jclient.record.MarketRecord;

import rallero.IMktDataRecipient;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import jutils.StringUtils;
import jutils.thread.ThreadExecutors;

import trader.common.tag.Tags;

import twslaunch.jconnection.DisconnectReason;

public class TapeNavigationQueryClient extends BaseHmdsDataClient {
   /**
    * Ids of queries sent but not yet finished; becoming empty after a result is what signals
    * completion to the listener.
    */
   private final QueryIdSet queryIds = new QueryIdSet();
   private final TapeQueryContext context;
   private final TapeDataProvider dataProvider;
   private final MarketRecord chartModel;
   private final HmdsConnection hmdsClient;
   /**
    * Latest batch built by queryHistory; null until the first reload, which hasEsignalSource
    * treats as having no source.
    */
   private QueryList queries;
   /**
    * True after a disconnect or suspension and cleared on reconnect; it keeps repeated disconnects
    * from showing repeated messages.
    */
   private boolean paused = false;
   /**
    * Null while graph settings are disabled, in which case results are still logged but not
    * forwarded.
    */
   private TapeResultListener listener;

   private static ClientApi getGlobalApi() {
      return ClientApi.instance();
   }

   public TapeNavigationQueryClient(TapeQueryContext context, TapeDataProvider dataProvider, MarketRecord chart) {
      this.dataProvider = dataProvider;
      this.context = context;
      this.chartModel = chart;
      // The connection uses this client as its callback target; the registration under the context
      // key pairs with the unregister in stop.
      this.hmdsClient = HmdsConnection.create(this);
      getGlobalApi().hmdsClients().register(context.getKey(), this);
   }

   @Override
   public IHmdsDataClient.DelayedState getDelayedState() {
      return this.context.getRecord().getDelayedState().supported() ? IHmdsDataClient.DelayedState.SUPPORTED : IHmdsDataClient.DelayedState.NOT_SUPPORTED;
   }

   @Override
   public boolean isAllowed() {
      return this.context.getRecord().isAllowed();
   }

   public void onSettingsChanged(SettingsChangeEvent event) {
      this.reload(event.getChartSettings(), event.getGraphSettings(), event.getTimeFrame());
   }

   private void reload(TwsChartSettings tws, TwsGraphSettings settings, TimeFrame timeFrame) {
      // Disabled settings only drop the listener; the queries are still built and sent.
      if (settings.isDisabled()) {
         this.listener = null;
      } else {
         this.listener = new TapeResultListener(this.dataProvider);
      }

      this.queryHistory(tws, settings, timeFrame);
   }

   /**
    * Ids of each new batch are added without clearing earlier ones, every query gets the same
    * start and end formatted from the time frame, and the whole batch goes out in one send.
    */
   private void queryHistory(TwsChartSettings tws, TwsGraphSettings settings, TimeFrame timeFrame) {
      HmdsSettings settingsClient = TapeHmdsSettings.of(this.chartModel);
      this.queries = QueryFactory.INSTANCE.createQueries(this, tws, settings, timeFrame, this.context.getRecord(), settingsClient);
      this.queryIds.addAll(this.queries);
      long start = timeFrame.getStart();
      long end = timeFrame.getEnd();

      for (Query query : this.queries) {
         query.setStartTime(QueryFactory.formatTime(start));
         query.setEndTime(QueryFactory.formatTime(end));
      }

      this.hmdsClient.send(this.queries.toArray(Query.EMPTY_ARRAY));
   }

   public void cancelQueries() {
      // Cancel requests are derived from the ids still held in the set and sent together.
      List cancels = this.queryIds.getCancelQueries();
      this.hmdsClient.cancel((CancelQuery[])cancels.toArray(CancelQuery.EMPTY_ARRAY));
   }

   public void stop() {
      // Cancels outstanding queries first, then leaves the client registry under the context key,
      // then leaves the connection listeners.
      this.cancelQueries();
      getGlobalApi().hmdsClients().unregister(this.getClientKey());
      this.unregisterListener();
   }

   @Override
   public Executor getCallbackExecutor() {
      return ThreadExecutors.defaultExecutor();
   }

   @Override
   public void onTickerIdResult(QueryId query, ResultSetTickerId result) {
      // Ticker-id results are not expected for these queries; one arriving is only logged as an
      // error.
      StringUtils.err("should not come here");
   }

   @Override
   public void onResult(QueryId query, ResultSet aResult) {
      // Only a query's final result set removes its id and drops this client from the connection
      // listeners; partial sets leave both in place.
      if (aResult.isLast()) {
         this.unregisterListener();
         this.queryIds.removeQuery(String.valueOf(query));
      }

      logResponse(this.context, query, aResult);
      // Every set is logged and, with a listener, forwarded; completion fires after forwarding the
      // set that leaves no ids. With two queries, the first final set leaves one id, and the
      // second final set is forwarded and then completion is reported.
      if (this.listener != null) {
         this.listener.onResultSet(aResult);
         if (this.queryIds.isEmpty()) {
            this.listener.onAllQueryReturned();
         }
      }

   }

   private static final void logResponse(TapeQueryContext context, QueryId query, ResultSet aResult) {
      // The log line is built only when HMDS logging is enabled.
      if (getGlobalApi().isHmdsLogEnabled()) {
         StringUtils.log("Receiving HMDS response for Tape frame official query=" + context.getDescription() + "[ec=" + context.getContract().getExchange() + ",conid=" + context.getContract().getConid() + ",queryId=" + query.toString() + ",response=" + aResult.toString() + "]");
      }

   }

   @Override
   public void onQueryFailed(QueryId query, QueryError error) {
      // Removes the id and shows the error message; completion is checked only in onResult, so a
      // failure never triggers onAllQueryReturned itself.
      this.queryIds.removeQuery(String.valueOf(query));
      this.context.showError(error.getMessage());
   }

   @Override
   public void onQueryError(String queryId, QueryError error, String guid) {
      // The string id is removed directly, and the user is shown the guid rather than the error
      // message.
      this.queryIds.removeQuery(queryId);
      this.context.showQueryError(guid);
   }

   @Override
   public int getClientId() {
      return this.context.getClientId();
   }

   @Override
   public String getClientKey() {
      return this.context.getKey();
   }

   @Override
   public void onReconnected() {
      this.paused = false;
   }

   @Override
   public void onDisconnected(DisconnectReason reason) {
      // The message appears only on the first disconnect since the last reconnect or suspension;
      // later ones just keep paused set.
      if (!this.paused) {
         this.context.showDisconnectMessage(Tags.HMDS_DISCONNECTED.text());
      }

      this.paused = true;
   }

   @Override
   public void onSuspended() {
      // Suspension always shows its status message, and setting paused makes a following
      // disconnect silent.
      this.context.showStatusMessage(Tags.HMDS_SUSPENDED.text());
      this.paused = true;
   }

   @Override
   public void onError(QueryId query, QueryError aError) {
      // A query not in the current batch fails at once. On its first error a query is handed to
      // the shared helper's retry together with a Flags handler and the current permission; a
      // query already marked as a retry fails instead.
      Query tws = this.queries.find(query);
      if (tws == null) {
         this.onQueryFailed(query, aError);
      } else {
         if (!tws.isRetry()) {
            Flags retryHandler = new Flags(this, query);
            getGlobalApi().hmds().queryHelper().retry(tws, aError, retryHandler, this.isAllowed());
         } else {
            this.onQueryFailed(query, aError);
         }

      }
   }

   private void unregisterListener() {
      getGlobalApi().connectionListeners().remove(this);
   }

   public boolean hasEsignalSource() {
      // True only when the current batch's first query uses the ESIGNAL data source; a null or
      // empty batch gives false.
      return this.queries == null ? false : (this.queries.isEmpty() ? false : this.queries.get(0).getDataSource() == IMktDataRecipient.DataSource.ESIGNAL);
   }

   /**
    * Package-level accessors that hand the global API, this client's connection and its context to
    * helper classes in the package.
    */
   static ClientApi getGlobalApiStatic() {
      return getGlobalApi();
   }

   static HmdsConnection getHmdsClient(TapeNavigationQueryClient client) {
      return client.hmdsClient;
   }

   static TapeQueryContext getContext(TapeNavigationQueryClient client) {
      return client.context;
   }
}
