/*
 * Forwards one date's composite query result to its ClearingHandler as reply or fail, keyed by the
 * date given at construction, since the request argument is not used. Results that arrive once the
 * handler's collector is destroyed are dropped.
 */
package feature.futtermstruct.chart;

import com.ib.jolt.util.log.LogWriter;

import feature.volatilitylab.base.CustomDate;

import solleza.data.PricePoint;

import ia.dependency.Callback;

import java.util.Map;

import jclient.Contract2;

class DateResultCallback implements Callback<PromoAction, Map<Contract2, PricePoint>> {

  final CustomDate date;
  final ClearingHandler owner;

  DateResultCallback(ClearingHandler owner, final CustomDate date) {
    this.owner = owner;
    this.date = date;
  }

  @Override
  public void onReply(final PromoAction ignored, final Map<Contract2, PricePoint> data) {
    if (ClearingHandler.collectorOf(owner).isDestroyed()) {
      return;
    }

    LogWriter.Debug(this, "query replied", date, data.size());
    owner.reply(date, data);
  }

  @Override
  public void onFailure(final PromoAction ignored, final String error) {
    if (ClearingHandler.collectorOf(owner).isDestroyed()) {
      return;
    }

    LogWriter.Info(this, "query failed", date, error);
    owner.fail(date, error);
  }

  @Override
  public String toString() {
    return owner.toString();
  }
}
