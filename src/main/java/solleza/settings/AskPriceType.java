/*
 * Ask quote price type for charts: tick type 4, requested as "ASK", marked as a realtime quote and
 * given the ask companion type. It names its single series from the ticker display name plus the
 * short ask tag text. It gives a five-second bar updater when the session calls for those bars,
 * and otherwise no updater.
 */
package solleza.settings;

import solleza.Session;
import solleza.data.BaseSeries;
import solleza.freechartbridge.FreeChartBridge;
import solleza.update.FiveSecBarUpdater;
import solleza.update.InstrumentUpdater;

import jclient.Contract2;

import belvalio.chart.TwsGraphSettings;

class AskPriceType extends BasePriceType {

  AskPriceType() { }

  @Override
  public int getTickType() {
    return 4;
  }

  @Override
  public String getWhatToShow() {
    return "ASK";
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
    return trader.common.tag.Tags.ASK.getKey();
  }

  @Override
  public String[] getSeriesNames(TwsGraphSettings settings, String tickerDisplayName) {
    // One name only; for ticker display name "XYZ" it is "XYZ", a space, then the short ask text.
    return new String[] {
        tickerDisplayName + ' ' + trader.common.tag.Tags.ASK.getShortText()
    };
  }

  @Override
  public String getName() {
    return "Ask";
  }

  @Override
  public corpEventsKey getCompanionType() {
    return cThreadLocal.ASK_COMPANION;
  }

  @Override
  public InstrumentUpdater createUpdater(Session session, Contract2 contract2, BaseSeries bs, FreeChartBridge ins) {
    if(useFiveSecBars(session)) {
      // The bridge is not handed on: null goes in its place, and tick type 4 selects the price the
      // bar updater follows.
      return new FiveSecBarUpdater(session, contract2, bs, null, getTickType());
    } else {
      return null;
    }
  }
}
