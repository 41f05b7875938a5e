/*
 * Handles the result of a curve request made for one date on behalf of a HistVolCurveManager, and
 * does nothing once the owner's view is destroyed. On success and on failure onDone runs first. A
 * success then also stores the curves under the date in the owner's map and passes the date and
 * curves pair to the owner's listener.
 */
package altatec.chart;

import com.ib.jolt.util.data.Tuple2;
import com.ib.jolt.util.log.LogWriter;

import feature.volatilitylab.base.CustomDate;

import ia.dependency.Callback;

import java.util.Map;

class CurveQueryCallback implements Callback<CurveRequest, Map<String, Curve>> {

  final HistVolCurveManager owner;
  final Runnable onDone;
  final CustomDate date;

  CurveQueryCallback(HistVolCurveManager owner, Runnable onDone, CustomDate date) {
    this.owner = owner;
    this.onDone = onDone;
    this.date = date;
  }

  @Override
  public void onCurves(CurveRequest request, Map<String, Curve> curves) {
    if (owner.isViewDestroyed()) {
      return;
    }
    LogWriter.Debug(owner, "received curves", request, curves.size());
    onDone.run();
    HistVolCurveManager.volCurvesOf(owner).put(date, curves);
    HistVolCurveManager.listenerOf(owner).accept(new Tuple2<>(date, curves));
  }

  @Override
  public void onFailure(CurveRequest req, String err) {
    if (owner.isViewDestroyed()) {
      return;
    }
    LogWriter.Info(owner, "query failed", req, err);
    onDone.run();
  }

}
