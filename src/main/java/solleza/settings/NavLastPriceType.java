/*
 * NAV last price type: tick type 52, requested as "NAV_LAST", not realtime, flagged as NAV last so
 * isPriced holds, and given the shared default type. Its updater feeds the chart bridge:
 * five-second bars when the session calls for them, otherwise a trades updater with the NAV last
 * strategy. It has no line updater.
 */
package solleza.settings;

import solleza.Session;
import solleza.data.BaseSeries;
import solleza.freechartbridge.FreeChartBridge;
import solleza.update.FiveSecBarUpdater;
import solleza.update.InstrumentUpdater;
import solleza.update.LineUpdater;
import solleza.update.MarkerPriceSubscriber;
import solleza.update.TradesUpdater;

import jclient.Contract2;

import trader.common.tag.Tags;

class NavLastPriceType extends BasePriceType {

  NavLastPriceType() { }

  @Override
  public int getTickType() {
    return 52;
  }

  @Override
  public String getWhatToShow() {
    return "NAV_LAST";
  }

  @Override
  public boolean isRealtime() {
    // Not realtime, unlike the NAV bid and ask types, even though an updater is always created
    // below.
    return false;
  }

  @Override
  protected String getLabelKey() {
    return Tags.NAV_LAST.getKey();
  }

  @Override
  public String getName() {
    return "NavLast";
  }

  @Override
  public boolean isNavLast() {
    return true;
  }

  @Override
  public InstrumentUpdater createUpdater(Session session,
                                         Contract2 contract2,
                                         BaseSeries bs,
                                         FreeChartBridge ins) {
    if(useFiveSecBars(session)) {
      // Unlike the quote types, the bridge is passed on, so the bar updater can also update the
      // chart directly.
      return new FiveSecBarUpdater(session, contract2, bs, ins, getTickType());
    } else {
      // Without five-second bars the NAV last values are fed like trades, filtered by the NAV last
      // strategy.
      return new TradesUpdater(session, contract2, bs, ins, MarkerPriceSubscriber.NAV_LAST_STRATEGY);
    }
  }

  @Override
  public LineUpdater createLineUpdater(Session session,
                                       Contract2 contract2,
                                       FreeChartBridge[] ins,
                                       FreeChartBridge barText) {
    return null;
  }

  @Override
  public corpEventsKey getDefaultType() {
    return cThreadLocal.DEFAULT_TYPE;
  }
}
