/*
 * Handles delayed-data callbacks for one SeriesResponseHandler. On a query error it either asks
 * the delayed-data manager for delayed data and resends the query through the owner's series, or
 * sends the failure to the owner's reportError, which turns it into an error result.
 */
package feature.volatilitylab.hmdsquery;

import feature.mdbuttons.MdButtonSet;

import solleza.delayed.IDelayedDataListener;
import solleza.xml.Query;
import solleza.xml.QueryError;

import java.awt.Window;
import java.util.logging.Level;

import rallero.paced.PacedDataClient;

import jutils.ChartLogWriter;
import jutils.LogUtils;

class DelayedResponseHandler implements IDelayedDataListener {
   /**
    * Gives access to both the series that resends queries and the reportError that receives
    * failures.
    */
   final SeriesResponseHandler owner;

   DelayedResponseHandler(SeriesResponseHandler owner) {
      super();
      this.owner = owner;
   }

   @Override
   public Window getParentWindow() {
      return null;
   }

   @Override
   public MdButtonSet getButtonSet() {
      return MdButtonSet.DEFAULT;
   }

   @Override
   public void onQueryError(Query query, QueryError error, boolean delayedAllowed) {
      int sharedFlag = TimeSeriesClient.getSharedFlag();
      boolean requestDelayed = delayedAllowed;
      // With the shared flag at zero, a disallowed delay fails at once; otherwise delayed data is
      // requested only when the error reports it available, and handling stops after the resend.
      // With a nonzero flag, delayedAllowed alone decides, and the failure is reported even after
      // a resend.
      if (sharedFlag == 0) {
         if (!delayedAllowed) {
            this.onQueryFailed(query, error);
            return;
         }

         requestDelayed = error.isDelayedDataAvailable();
      }

      if (requestDelayed) {
         LogUtils.log(ChartLogWriter.DebugArea.QUERY, Level.FINE, this.owner.series,
               "requesting delayed data", query);
         PacedDataClient.getContext().getDelayedDataManager().requestDelayedData(query, error);
         this.owner.series.sendQuery(query);
         if (sharedFlag == 0) {
            return;
         }
      }

      this.onQueryFailed(query, error);
   }

   @Override
   public void onQueryFailed(Query query, QueryError error) {
      this.owner.reportError(query.getQueryId(), error);
   }
}
