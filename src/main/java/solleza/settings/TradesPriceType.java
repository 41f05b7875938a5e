/*
 * Last-trade price type: tick type 0, requested as "TRADES", realtime, with a close value and the
 * trades companion type; its bar field is "close". It feeds the chart bridge through five-second
 * bars when the session calls for them, and otherwise through a trades updater with the trades
 * strategy. Its line updater also takes the bar text bridge, and pairing is refused with itself.
 */
package solleza.settings;

import solleza.Session;
import solleza.data.BaseSeries;
import solleza.freechartbridge.FreeChartBridge;
import solleza.update.FiveSecBarUpdater;
import solleza.update.InstrumentUpdater;
import solleza.update.JournalNoteList;
import solleza.update.LineUpdater;
import solleza.update.MarkerPriceSubscriber;
import solleza.update.TradesUpdater;

import jclient.Contract2;

import trader.common.tag.Tags;

class TradesPriceType extends BasePriceType {

  TradesPriceType() { }

  @Override
  public int getTickType() {
    return 0;
  }

  @Override
  public String getWhatToShow() {
    return "TRADES";
  }

  @Override
  public boolean hasClose() {
    return true;
  }

  @Override
  public boolean isTrades() {
    return true;
  }

  @Override
  public boolean isRealtime() {
    return true;
  }

  @Override
  protected String getLabelKey() {
    return Tags.LAST.getKey();
  }

  @Override
  public String getName() {
    return "Last";
  }

  @Override
  public corpEventsKey getCompanionType() {
    return cThreadLocal.TRADES_COMPANION;
  }

  @Override
  public InstrumentUpdater createUpdater(Session session,
                                         Contract2 contract2,
                                         BaseSeries bs,
                                         FreeChartBridge ins) {
    if(useFiveSecBars(session)) {
      // The bridge is passed on, as for NAV last, so bars can update the chart as they arrive.
      return new FiveSecBarUpdater(session, contract2, bs, ins, getTickType());
    } else {
      // Without five-second bars, trades are fed one by one through the trades strategy filter.
      return new TradesUpdater(session, contract2, bs, ins, MarkerPriceSubscriber.TRADES_STRATEGY);
    }
  }

  @Override
  public LineUpdater createLineUpdater(Session session,
                                       Contract2 contract2,
                                       FreeChartBridge[] ins,
                                       FreeChartBridge barText) {
    // Uses the first bridge for the line and the bar text bridge for text, so the array needs at
    // least one element.
    return new JournalNoteList(session, contract2, ins[0], barText);
  }

  @Override
  public String getBarField() {
    // Bars of this type are read at their close field.
    return "close";
  }

  @Override
  public boolean canPairWith(corpEventsKey paramInstrumentField) {
    // never paired with itself
    if(paramInstrumentField == this) {
      return false;
    }
    // Every key other than this one is decided by isPairable.
    boolean bRet = isPairable(paramInstrumentField);
    return bRet;
  }
}
