/*
 * Midpoint price type: tick type 1, requested as "MIDPOINT", marked realtime and derived,
 * abbreviated "Mid", with the shared default type. Unlike the bid and ask types, it always yields
 * an updater: five-second bars when the session calls for them, otherwise a filtered updater with
 * the account strategy. Its line updater is built on the first chart bridge.
 */
package solleza.settings;

import solleza.Session;
import solleza.data.BaseSeries;
import solleza.freechartbridge.FreeChartBridge;
import solleza.update.FilteredUpdater;
import solleza.update.FiveSecBarUpdater;
import solleza.update.InstrumentUpdater;
import solleza.update.LimitedTextDocument;
import solleza.update.LineUpdater;
import solleza.update.MarkerPriceSubscriber;

import jclient.Contract2;

import trader.common.tag.Tags;

final class MidPointPriceType extends BasePriceType {

  MidPointPriceType() { }

  @Override
  public int getTickType() {
    return 1;
  }

  @Override
  public String getWhatToShow() {
    return "MIDPOINT";
  }

  @Override
  public boolean isMidpoint() {
    return true;
  }

  @Override
  public boolean isRealtime() {
    return true;
  }

  @Override
  protected String getLabelKey() {
    return Tags.MIDPOINT.getKey();
  }

  @Override
  public String getName() {
    return "MidPoint";
  }

  @Override
  public boolean isDerived() {
    return true;
  }

  @Override
  public InstrumentUpdater createUpdater(Session session,
                                         Contract2 contract2,
                                         BaseSeries bs,
                                         FreeChartBridge ins) {
    if(useFiveSecBars(session)) {
      // The bridge is not passed here; tick type 1 selects the midpoint for the bars.
      return new FiveSecBarUpdater(session, contract2, bs, null, getTickType());
    } else {
      // Without five-second bars the midpoint is still fed, through the account strategy filter,
      // so the series is never left without an updater.
      return new FilteredUpdater(session, contract2, bs, MarkerPriceSubscriber.ACCOUNT_STRATEGY);
    }
  }

  @Override
  public LineUpdater createLineUpdater(Session session,
                                       Contract2 contract2,
                                       FreeChartBridge[] ins,
                                       FreeChartBridge barText) {
    // Only the first bridge is read, so the array needs at least one element.
    return new LimitedTextDocument(session, contract2, ins[0]);
  }

  @Override
  public String getAbbreviation() {
    return "Mid";
  }

  @Override
  public corpEventsKey getDefaultType() {
    return cThreadLocal.DEFAULT_TYPE;
  }
}
