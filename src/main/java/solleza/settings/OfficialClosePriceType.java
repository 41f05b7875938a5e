/*
 * Official close price type: tick type 17, requested as "OFFICIAL_CLOSE", with a close value. It
 * builds its texts from a plain key and creates neither an updater nor a line updater.
 */
package solleza.settings;

import solleza.Session;
import solleza.data.BaseSeries;
import solleza.freechartbridge.FreeChartBridge;
import solleza.update.InstrumentUpdater;
import solleza.update.LineUpdater;

import jclient.Contract2;

class OfficialClosePriceType extends BasePriceType {

  OfficialClosePriceType() { }

  @Override
  public int getTickType() {
    return 17;
  }

  @Override
  public String getWhatToShow() {
    return "OFFICIAL_CLOSE";
  }

  @Override
  public boolean hasClose() {
    return true;
  }

  @Override
  protected String getLabelKey() {
    // A literal key rather than a tag key, so setting names read "XYZ Official_Close" and display
    // names use its translation.
    return "Official_Close";
  }

  @Override
  public String getName() {
    return "Official";
  }

  @Override
  public InstrumentUpdater createUpdater(Session paramSession,
                                         Contract2 paramContract2,
                                         BaseSeries bs,
                                         FreeChartBridge paramInstrumentSettings) {
    return null;
  }

  @Override
  public LineUpdater createLineUpdater(Session session,
                                       Contract2 contract2,
                                       FreeChartBridge[] ins,
                                       FreeChartBridge barText) {
    return null;
  }
}
