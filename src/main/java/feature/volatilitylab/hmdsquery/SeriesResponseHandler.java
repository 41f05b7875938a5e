/*
 * Receives results and errors for one TimeSeriesClient from the query cache, gathers the parts of
 * each result by query id, and hands each finished result to the client. Parts wait in
 * pendingResponses until a part reports finished; flush then removes the entry on the shared
 * executor and completes the response. Errors go either to the delayed-data manager, with a
 * DelayedResponseHandler as listener, or into an error result that follows the normal result path.
 */
package feature.volatilitylab.hmdsquery;

import solleza.AbstractHmdsDataClient;
import solleza.IHmdsDataClient;
import solleza.delayed.IDelayedDataListener;
import solleza.xml.Query;
import solleza.xml.QueryError;
import solleza.xml.QueryId;
import solleza.xml.QueryResponse;
import solleza.xml.ResultSet;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Level;

import rallero.paced.PacedDataClient;

import jutils.ChartLogWriter;
import jutils.LogUtils;

class SeriesResponseHandler extends AbstractHmdsDataClient {
   /**
    * Holds the first part received for each query id; later parts are appended to it, and flush
    * removes the entry.
    */
   private final ConcurrentMap<QueryId, ResultSet> pendingResponses;
   /**
    * Passed to the delayed-data manager; it calls back reportError and the series' sendQuery.
    */
   private final IDelayedDataListener delayedHandler;
   final TimeSeriesClient series;

   private SeriesResponseHandler(TimeSeriesClient series) {
      super();
      this.pendingResponses = new ConcurrentHashMap();
      this.delayedHandler = new DelayedResponseHandler(this);
      this.series = series;
   }

   @Override
   public int getPriority() {
      return 0;
   }

   @Override
   public String getName() {
      return TimeSeriesClient.getName(this.series);
   }

   @Override
   public IHmdsDataClient.DelayedState getDelayedState() {
      return IHmdsDataClient.DelayedState.SUPPORTED;
   }

   @Override
   public boolean allowsDelayedData() {
      return true;
   }

   @Override
   public void onResult(QueryId queryId, ResultSet resultSet) {
      int flagMask = TimeSeriesClient.getFlagMask();
      if (resultSet != null) {
         Class resultClass = TimeSeriesClient.getResultClass(this.series);
         ResultSet current = resultSet;
         if (flagMask != 0) {
            // With a nonzero mask, results of another type are dropped without notice; with a zero
            // mask, the cast below throws ClassCastException instead.
            if (!resultClass.isAssignableFrom(resultSet.getClass())) {
               return;
            }

            LogUtils.log(ChartLogWriter.DebugArea.QUERY, Level.FINER, this.series,
                  "received", queryId, resultSet.getMessage());
            resultClass = TimeSeriesClient.getResultClass(this.series);
            current = resultSet;
         }

         ResultSet typed = (ResultSet) resultClass.cast(current);
         // putIfAbsent keeps the first part as the accumulator. A first part gets null back and is
         // stored; a second part gets the stored one back.
         ResultSet existing = this.pendingResponses.putIfAbsent(queryId, typed);
         current = existing;
         if (flagMask != 0) {
            // a later part for the same query is appended to the first one
            if (current != null) {
               // The append runs on the executor, so it can finish after this method returns.
               PacedDataClient.getContext().getExecutor().execute(() -> appendRows(existing, typed));
            }

            current = resultSet;
         }

         // With a nonzero mask, whether the result is finished is judged on the part just
         // received. Flushing is queued on the executor rather than run here.
         if (current.isFinished()) {
            PacedDataClient.getContext().getExecutor().execute(() -> flush(queryId));
         }

      }
   }

   @Override
   public void reportError(QueryId queryId, QueryError error) {
      // Builds an error result of the series' result type, so the error reaches the caller through
      // onResult like any result. Its request id is the query id string.
      ResultSet result = this.series.createResult();
      result.setMessage(error.getMessage());
      result.setCode(error.getCode());
      result.setError("true");
      result.setRequestId(queryId.toString());
      this.onResult(queryId, result);
   }

   @Override
   public void onError(QueryId queryId, QueryError error) {
      int sharedFlag = TimeSeriesClient.getSharedFlag();
      Query query = (Query) TimeSeriesClient.getPendingQueries(this.series).get(queryId.toString());
      int flag = sharedFlag;
      Query current = query;
      // With the shared flag at zero, an id with no pending query becomes an error result at once.
      if (flag == 0) {
         if (current == null) {
            this.reportError(queryId, error);
            return;
         }

         current = query;
      }

      // A query that is not yet delayed is offered to the delayed-data manager; with the flag at
      // zero, that ends handling. Otherwise, and for queries that are already delayed, the error
      // is reported.
      if (!current.isDelayed()) {
         PacedDataClient.getContext().getDelayedDataManager().handleQueryError(current, error, this.delayedHandler, this.allowsDelayedData());
         if (flag == 0) {
            return;
         }
      }

      this.reportError(queryId, error);
   }

   private void flush(QueryId queryId) {
      // remove returns the gathered result and frees the slot, so a later part with the same id
      // starts a new entry.
      TimeSeriesClient.completeResponse(this.series, (QueryResponse) this.pendingResponses.remove(queryId), false);
   }

   private static void appendRows(ResultSet target, ResultSet source) {
      // Adds the source rows to the end of the target's rows.
      target.rows().addAll(source.rows());
   }

   SeriesResponseHandler(TimeSeriesClient series, RequestCancelHandle unused) {
      this(series);
   }
}
