/*
 * Reports the result of one deep-book query for an underlying back to its DeepBookLoader, and does
 * nothing once the loader's view is destroyed. A result with no data comes back as a failure
 * carrying a no-response message. Otherwise the result is turned into frames by
 * DeepBookLoader.toFrames and passed to onQueryReplied.
 */
package altatec.chart;

import com.ib.jolt.util.log.LogWriter;

import feature.futtermstruct.common.QueryMessages;
import feature.volatilitylab.hmdsquery.ResultSetDeepBook;

import jalrotor.models.Callback;

class DeepBookQueryCallback implements Callback<ResultSetDeepBook> {

  final DeepBookLoader owner;
  final OptionSeriesKey underlying;

  DeepBookQueryCallback(DeepBookLoader owner, OptionSeriesKey underlying) {
    this.owner = owner;
    this.underlying = underlying;
  }

  @Override
  public void execute(ResultSetDeepBook result) {
    if (DeepBookLoader.viewOf(owner).isDestroyed()) {
      return;
    }
    // The error check runs before the data check, so a result that has an error is reported with
    // that error even if it also holds data.
    if (result != null && result.getError() != null) {
      LogWriter.Info(this.owner, "query error", this.underlying, result.getError());
      this.owner.onQueryFailed(this.underlying, result.getError());
      return;
    }
    if (result == null || !result.hasData()) {
      LogWriter.Info(this.owner, "no response", this.underlying);
      this.owner.onQueryFailed(this.underlying, QueryMessages.noResponse());
      return;
    }
    LogWriter.Debug(this.owner, "query replied", this.underlying, result.getSummary(),
        result.getEntries().size());
    this.owner.onQueryReplied(this.underlying, DeepBookLoader.toFrames(result));

  }

}
