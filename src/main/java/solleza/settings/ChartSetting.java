package solleza.settings;

import belvalio.chart.TwsGraphSettings;

import jclient.Contract2;

import solleza.Session;
import solleza.data.BaseSeries;
import solleza.freechartbridge.ChartSeries;
import solleza.update.InstrumentUpdater;
import solleza.update.LineUpdater;
import solleza.xml.Query;

/**
 * What a chart series shows (last, bid/ask, yield, ...): its id and names, the columns and labels
 * of its data, the fields it asks the server for and the updaters that feed it. A setting with
 * one series is the default; multi-series settings name the settings of their parts.
 */
public abstract class ChartSetting {

  /** Shared control flags of the settings; non-null so the callers keep their normal branch. */
  private static int[] controlFlags = new int[3];

  public static int[] controlFlags() {
    return controlFlags;
  }

  public static void setControlFlags(int[] flags) {
    if (flags != null) {
      controlFlags = flags;
    }
  }

  /** The id sent to and stored for this setting. */
  public abstract int getId();

  /** The name the setting is persisted under, e.g. "YIELD_BID_ASK". */
  public abstract String getConstantName();

  /** The prefix followed by this setting's display text. */
  public abstract String withSuffix(String prefix);

  /** The prefix followed by this setting's tag key. */
  public abstract String withLabel(String prefix);

  public abstract String getDisplayName();

  public abstract String getTitle();

  public abstract String getShortName();

  /** Adds the fields this setting needs to a data query. */
  public abstract void addQueryFields(Query query);

  /** The updater feeding the series from live data. */
  public abstract InstrumentUpdater createUpdater(Session session, Contract2 contract, BaseSeries data, ChartSeries series);

  /** The updater feeding a line series from other series. */
  public abstract LineUpdater createLineUpdater(Session session, Contract2 contract, ChartSeries[] sources, ChartSeries series);

  /** Whether the session is fed live bars: it is live and wants live updates. */
  protected boolean usesLive(Session session) {
    return session != null && session.isLive() && session.wantsLiveUpdates();
  }

  /** Whether the choice of this setting is saved with the chart. */
  public boolean isPersistent() {
    return true;
  }

  public boolean isMultiValued() {
    return false;
  }

  public boolean isYieldBased() {
    return false;
  }

  /** The setting used where this one cannot be shown; the setting itself by default. */
  public ChartSetting getFallbackSetting() {
    return this;
  }

  public boolean isEnabled() {
    return true;
  }

  public boolean isVisibleByDefault() {
    return isDefaultVisible();
  }

  /** Settings are shown unless a setting says otherwise. */
  protected boolean isDefaultVisible() {
    return true;
  }

  /** The tag the setting is grouped under; its display name by default. */
  public String getTagName() {
    return getDisplayName();
  }

  /** The number of data columns; one per series. */
  public int getColumnCount(TwsGraphSettings settings) {
    return isMultiSeries() ? getRelatedSettings().length : 1;
  }

  public boolean isMultiSeries() {
    return false;
  }

  /** The settings of the series this one is made of; the setting itself when it has one series. */
  public ChartSetting[] getRelatedSettings() {
    return new ChartSetting[] { this };
  }

  /** The suffix of each column, in column order. */
  public String[] getSuffixes() {
    return new String[] { getDisplayName() };
  }

  /** The labels of the series for a chart: the prefix with this setting's display text. */
  public String[] labelsFor(TwsGraphSettings settings, String prefix) {
    return new String[] { withSuffix(prefix) };
  }

  /** The keys of the series: the prefix with this setting's tag key. */
  public String[] keysFor(TwsGraphSettings settings, String prefix) {
    return new String[] { withLabel(prefix) };
  }

  /** True when the series name ends with this setting's key. */
  public boolean matchesName(String name) {
    return name != null && name.endsWith(withLabel("").trim());
  }
}
