package solleza.settings;

import solleza.Session;
import solleza.data.BaseSeries;
import solleza.freechartbridge.ChartSeries;
import solleza.freechartbridge.FreeChartBridge;
import solleza.update.InstrumentUpdater;
import solleza.update.LineUpdater;

import jclient.Contract2;

import ji18n.Language;

/**
 * All labels and setting names are built from getLabelKey, which each subclass supplies.
 */
abstract class BasePriceType extends corpEventsKey {

  BasePriceType() {
  }

  /** A price type named by the given name; a null name leaves it unnamed, its texts then come from overrides. */
  BasePriceType(String name) {
    super(name);
  }

  protected abstract String getLabelKey();

  /** The short name of the type: its field name. */
  public String getShortName() {
    return getFieldName();
  }

  /** Whether the type's values come from prices: trades, quotes or a price setting it is based on. */
  public boolean isPriced() {
    return isTrade() || isQuote() || isMidpoint() || isNavQuote() || isNavLast() || getBaseSetting() != null;
  }

  /** Whether the type's values are derived from mark prices; no plain price type is. */
  public boolean isMarkBased() {
    return false;
  }

  /** The title the type is listed under: its setting key. */
  public String getTitle() {
    return getSettingKey();
  }

  /** The settings the type's data is made of: its base setting, if it has one. */
  public ChartSetting[] getRelatedSettings() {
    SettingBase base = getBaseSetting();
    return base == null ? new ChartSetting[0] : new ChartSetting[] { base };
  }

  /** The prefix followed by the type's display text. */
  public String withSuffix(String prefix) {
    return getDisplayName(prefix);
  }

  /** The prefix followed by the type's untranslated key. */
  public String withLabel(String prefix) {
    return getSettingName(prefix);
  }

  public String getDisplayName() {
    return toString();
  }

  /** The tag the type is grouped under: its display name. */
  public String getTagName() {
    return getDisplayName();
  }

  /** The updater feeding a chart series; series drawn by the chart bridge get the bridge updater. */
  public InstrumentUpdater createUpdater(Session session, Contract2 contract2, BaseSeries bs, ChartSeries series) {
    return series instanceof FreeChartBridge ? createUpdater(session, contract2, bs, (FreeChartBridge) series) : null;
  }

  /** The line updater for chart series; only series drawn by the chart bridge have one. */
  public LineUpdater createLineUpdater(Session session, Contract2 contract2, ChartSeries[] sources, ChartSeries series) {
    if (!(series instanceof FreeChartBridge)) {
      return null;
    }
    FreeChartBridge[] bridges = new FreeChartBridge[sources == null ? 0 : sources.length];
    for (int i = 0; i < bridges.length; i++) {
      if (sources[i] != null && !(sources[i] instanceof FreeChartBridge)) {
        return null;
      }
      bridges[i] = (FreeChartBridge) sources[i];
    }
    return createLineUpdater(session, contract2, bridges, (FreeChartBridge) series);
  }

  @Override
  public boolean isDefaultEnabled() {
    // Enabled by default exactly when isEnabled reports true.
    return isEnabled();
  }

  @Override
  public String getDisplayName(String displayName) {
    return displayName + ' ' + Language.get(getLabelKey());
  }

  @Override
  public boolean matchesSettingName(String settingName) {
    // Matches the untranslated key appended by getSettingName, not the translated display text.
    return settingName.endsWith(getLabelKey());
  }

  @Override
  public String toString() {
    return Language.get(getLabelKey());
  }

  @Override
  public String getLabel() {
    return toString();
  }

  @Override
  public String getSettingName(String displayName) {
    return displayName + ' ' + getLabelKey();
  }

  @Override
  public InstrumentUpdater createUpdater(Session session, Contract2 contract2, BaseSeries bs, FreeChartBridge ins) {
    // Null means no updater; subclasses override this where they provide one.
    return null;
  }

  @Override
  public LineUpdater createLineUpdater(Session session, Contract2 contract2, FreeChartBridge[] ins, FreeChartBridge barTexts) {
    return null;
  }
}
