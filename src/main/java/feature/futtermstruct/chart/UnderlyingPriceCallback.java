/*
 * Receives the underlying contract's price history and stores it on the presenter. For every
 * instrument date that is not realtime, it passes the prices to updateHistoricalPrice, but only
 * while checkLastPrice holds for the presenter. A failure is only logged, and the history and
 * chart stay as they were.
 */
package feature.futtermstruct.chart;

import com.ib.jolt.util.log.LogWriter;

import feature.volatilitylab.base.CustomDate;

import solleza.data.PricePoint;

import ia.dependency.Callback;
import ia.termstruct.TermStructureUtil;

import java.util.NavigableMap;

import jclient.Contract2;

import twslaunch.jutils.CollectionUtils;

/**
 * When the price history for the underlying is retrieved, it is stored and the historical price
 * is applied to every date that is not realtime.
 */
class UnderlyingPriceCallback implements Callback<Contract2, NavigableMap<Long, PricePoint>> {
  final Contract2 contract;
  final TermStructureChartPresenter owner;

  UnderlyingPriceCallback(final TermStructureChartPresenter owner, final Contract2 contract) {
    this.owner = owner;
    this.contract = contract;
  }

  @Override
  public void onReply(final Contract2 item, final NavigableMap<Long, PricePoint> prices) {
    // The stored history and the per-date updates run inside CollectionUtils.execute instead of
    // directly in the callback.
    CollectionUtils.execute(() -> applyUnderlyingPrices(prices));
  }

  @Override
  public void onFailure(final Contract2 item, final String reason) {
    LogWriter.Error(this, "Missing historical underlying prices", contract.getConid(), reason);
  }

  private void applyUnderlyingPrices(final NavigableMap<Long, PricePoint> prices) {
    // Stored before the loop, while each date update receives the same prices directly.
    TermStructureChartPresenter.setPriceHistory(owner, prices);
    for (final CustomDate cd : TermStructureChartPresenter.getModel(owner).getInstrument().getDates()) {
      if (!TermStructureUtil.isRealtime(cd)) {
        // checkLastPrice is evaluated again for each date, so its result can differ from one date
        // to the next within a single pass.
        if (TermStructureChartPresenter.checkLastPrice(owner)) {
          owner.updateHistoricalPrice(TermStructureChartPresenter.getChartView(owner), prices, cd);
        }
      }
    }
  }
}
