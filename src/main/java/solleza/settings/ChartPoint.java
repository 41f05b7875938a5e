package solleza.settings;

import solleza.Session;
import solleza.freechartbridge.FreeChartBridge;
import solleza.update.LineUpdater;

import jclient.Contract2;

/**
 * Line type of a computed contract: its buy and sell sizes on the first two series and, on the
 * third, points at the value worked out from its components' prices.
 */
class ChartPoint extends corpEventsKey {

  ChartPoint() {
    super("IndexPoint");
  }

  @Override
  public boolean isDerived() {
    // The point value is computed from the components, not received.
    return true;
  }

  @Override
  public boolean hasVolume() {
    return false;
  }

  @Override
  public boolean isRealtime() {
    return true;
  }

  /** Only computed contracts (combinations) have component prices to work from. */
  public boolean appliesTo(Contract2 contract) {
    return !Contract2.isNull(contract) && contract.isCombo();
  }

  @Override
  public LineUpdater createLineUpdater(Session session, Contract2 contract, FreeChartBridge[] sources, FreeChartBridge series) {
    // The sizes need two series; the points are only drawn when a third one is given.
    if (!appliesTo(contract) || sources == null || sources.length < 2) {
      return null;
    }
    return new ChartPointUpdate(this, session, contract, sources);
  }
}
