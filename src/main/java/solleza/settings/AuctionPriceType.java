/*
 * Indicative auction price setting: off by default, requested as indicative auction price and
 * size, and flagged as indicative and derived with no volume. Display texts use the translated
 * key, while setting names keep the untranslated key so stored names do not depend on the
 * language.
 */
package solleza.settings;

import solleza.Session;
import solleza.data.BaseSeries;
import solleza.freechartbridge.FreeChartBridge;
import solleza.update.AuctionLineUpdater;
import solleza.update.FilteredUpdater;
import solleza.update.InstrumentUpdater;
import solleza.update.LineUpdater;
import solleza.update.MarkerPriceSubscriber;

import jclient.Contract2;

import ji18n.Language;

final class AuctionPriceType extends corpEventsKey {

  AuctionPriceType() { }

  @Override
  public String getAbbreviation() {
    return "AuctionPx";
  }

  @Override
  public int getTickType() {
    return 25;
  }

  @Override
  public boolean isDefaultEnabled() {
    return false;
  }

  @Override
  public String getDisplayName(String displayName) {
    return displayName + ' ' + Language.get("Indicative_auction");
  }

  @Override
  public String getSettingName(String displayName) {
    // Example: "XYZ" gives "XYZ Indicative_auction", which matchesSettingName below accepts.
    return displayName + ' ' + "Indicative_auction";
  }

  @Override
  public String getName() {
    return "AuctionIndicLast";
  }

  @Override
  public String toString() {
    return Language.get("Indicative_auction");
  }

  @Override
  public String getLabel() {
    return toString();
  }

  @Override
  public String getWhatToShow() {
    return "INDICATIVE_AUCTION_PRICE_SIZE";
  }

  @Override
  public boolean matchesSettingName(String settingName) {
    // Matches by suffix only, so any stored name ending in the untranslated key counts, whatever
    // prefix it has.
    return settingName.endsWith("Indicative_auction");
  }

  @Override
  public InstrumentUpdater createUpdater(Session session, Contract2 contract2, BaseSeries bs, FreeChartBridge ins) {
    // Always a filtered updater with the historical strategy; unlike the quote types, there is no
    // five-second bar branch and the bridge is not used.
    return new FilteredUpdater(session, contract2, bs, MarkerPriceSubscriber.HISTORICAL_STRATEGY);
  }

  @Override
  public LineUpdater createLineUpdater(Session session, Contract2 contract2, FreeChartBridge[] ins, FreeChartBridge barText) {
    // Only the first bridge is used, so the array must hold at least one element or indexing
    // fails.
    return new AuctionLineUpdater(session, contract2, ins[0]);
  }

  @Override
  public boolean isIndicative() {
    return true;
  }

  @Override
  public boolean hasVolume() {
    return false;
  }

  @Override
  public boolean isDerived() {
    return true;
  }
}
