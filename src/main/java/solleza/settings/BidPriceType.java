/*
 * Bid quote price type: tick type 3, requested as "BID", marked as a realtime quote, labelled with
 * the bid tag and given the bid companion type. Its updater is a five-second bar updater when the
 * session calls for those bars, and otherwise there is none.
 */
package solleza.settings;

import solleza.Session;
import solleza.data.BaseSeries;
import solleza.freechartbridge.FreeChartBridge;
import solleza.update.FiveSecBarUpdater;
import solleza.update.InstrumentUpdater;

import jclient.Contract2;

import trader.common.tag.Tags;

class BidPriceType extends BasePriceType {

  BidPriceType() { }

  @Override
  public int getTickType() {
    return 3;
  }

  @Override
  public String getWhatToShow() {
    return "BID";
  }

  @Override
  public boolean isQuote() {
    return true;
  }

  @Override
  public boolean isRealtime() {
    return true;
  }

  @Override
  protected String getLabelKey() {
    return Tags.BID.getKey();
  }

  @Override
  public String getName() {
    return "Bid";
  }

  @Override
  public corpEventsKey getCompanionType() {
    return cThreadLocal.BID_COMPANION;
  }

  @Override
  public InstrumentUpdater createUpdater(Session session,
                                         Contract2 contract2,
                                         BaseSeries bs,
                                         FreeChartBridge ins) {
    if(useFiveSecBars(session)) {
      // As with ask, null replaces the bridge and tick type 3 picks the price the bars follow.
      return new FiveSecBarUpdater(session, contract2, bs, null, getTickType());
    } else {
      return null;
    }
  }
}
