/*
 * NAV bid price type: tick type 53, requested as "NAV_BID", realtime and flagged as a NAV quote,
 * which makes isPriced true. It gets a five-second bar updater when the session calls for those
 * bars, and no updater otherwise.
 */
package solleza.settings;

import solleza.Session;
import solleza.data.BaseSeries;
import solleza.freechartbridge.FreeChartBridge;
import solleza.update.FiveSecBarUpdater;
import solleza.update.InstrumentUpdater;

import jclient.Contract2;

import trader.common.tag.Tags;

class NavBidPriceType extends BasePriceType {

  NavBidPriceType() { }

  @Override
  public int getTickType() {
    return 53;
  }

  @Override
  public String getWhatToShow() {
    return "NAV_BID";
  }

  @Override
  public boolean isRealtime() {
    return true;
  }

  @Override
  public boolean isNavQuote() {
    return true;
  }

  @Override
  protected String getLabelKey() {
    return Tags.NAV_BID.getKey();
  }

  @Override
  public String getName() {
    return "NavBid";
  }

  @Override
  public InstrumentUpdater createUpdater(Session session,
                                         Contract2 contract2,
                                         BaseSeries bs,
                                         FreeChartBridge ins) {
    if(useFiveSecBars(session)) {
      // The bridge argument is replaced by null; tick type 53 tells the bar updater which price to
      // follow.
      return new FiveSecBarUpdater(session, contract2, bs, null, getTickType());
    } else {
      return null;
    }
  }
}
