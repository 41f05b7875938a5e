package ia.altatec;

import altatec.chart.ChartSeries;

import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import jutils.ArString;

import mivalia.DontObfuscate;

/**
 * Selection is one of three modes: all, a number of months, or explicit chart keys. The select
 * methods and copyFrom do nothing until the config is ready.
 */
public class OptionChainKeysConfig implements DontObfuscate {

  private ArString m_selected;
  private boolean m_all;
  private Integer m_nMonth;
  private boolean m_includeNonRegulars;
  private boolean m_weekliesEnabled;
  private Integer m_nWeeklies;

  /**
   * Transient, so it is null after deserialization until ensureCollections runs.
   */
  private transient Collection<ChartSeries> charts = new HashSet<>();
  private boolean m_isReady = false;

  public OptionChainKeysConfig() {
  }

  /** Back to the next three months with no chart keys selected. */
  public void setDefaults() {
    m_selected = new ArString();
    m_all = false;
    m_nMonth = 3;
    m_includeNonRegulars = false;
    ensureCollections();
    charts.clear();
  }

  /**
   * Must run after deserialization and before use. It also resets readiness and starts it again.
   */
  public void ensureCollections() {
    // restore the transient chart set
    if (charts == null) {
      charts = new HashSet<>();
    }
    m_isReady = false;

    if (m_selected == null) {
      m_selected = new ArString();
    }

    refreshReady();
  }

  /**
   * With nothing selected and no mode, it defaults to 3 months and is ready at once. With keys
   * selected, readiness waits for the chart callbacks.
   */
  private void refreshReady() {
    if (m_selected.isEmpty()) {
      // nothing selected: default to 3 months
      if (!isAll() && !hasMonth()) {
        m_nMonth = 3;
      }
    } else {
      //wait for all selected charts metadata to get loaded
      AtomicInteger loadedCharts = new AtomicInteger();
      for (String key : m_selected) {
        ChartSeries.whenLoaded(key, chart -> markChartLoaded(loadedCharts, chart));
      }
      return;
    }

    m_isReady = true;
  }

  /**
   * True only with no "all" and no month, and with either keys selected or the config ready.
   */
  public boolean isUnset() {
    return !m_all && m_nMonth == null && (!m_selected.isEmpty() || m_isReady);
  }

  public boolean isAll() {
    return m_all;
  }

  /** Same as isAll. */
  public boolean isShowAll() {
    return isAll();
  }

  public void selectAll() {
    if (!m_isReady) return;

    m_all = true;
    m_nMonth = null;
    m_selected.clear();
    charts.clear();
  }

  public boolean hasMonth() {
    return m_nMonth != null;
  }

  public void selectMonth(int monthVal) {
    if (!m_isReady) return;

    m_all = false;
    m_nMonth = monthVal;
    m_selected.clear();
    charts.clear();
  }

  public void selectCharts(Collection<ChartSeries> charts) {
    if (!m_isReady) return;

    m_all = false;
    m_nMonth = null;
    m_selected.clear();
    this.charts.clear();

    // An empty collection leaves nothing selected, no month and not all.
    if (!charts.isEmpty()) {
      this.charts.addAll(charts);
      m_selected.addAll(charts.stream()
          .map(OptionChainKeysConfig::chartKey)
          .collect(Collectors.toList()));
    }
  }


  /** True in the months mode: the next number of months is shown. */
  public boolean isMonthsEnabled() {
    return hasMonth();
  }

  /** True while explicit chart keys are selected. */
  public boolean isOtherEnabled() {
    return !m_selected.isEmpty();
  }

  /** Switches to the months mode, keeping the month count or starting at 3. */
  public void enableMonths() {
    selectMonth(hasMonth() ? m_nMonth : 3);
  }

  public boolean isWeekliesEnabled() {
    return m_weekliesEnabled;
  }

  /** Turns weeklies on or off; enabling without a count starts at 3. Ignored until ready. */
  public void setWeekliesEnabled(boolean enabled) {
    if (!m_isReady) return;

    m_weekliesEnabled = enabled;
    if (enabled && m_nWeeklies == null) {
      m_nWeeklies = 3;
    }
  }

  /** Number of months of weeklies shown, or null when none was chosen. */
  public Integer getWeeklyCount() {
    return m_nWeeklies;
  }

  /** Sets how many months of weeklies are shown. Ignored until ready. */
  public void setWeeklyCount(Integer months) {
    if (!m_isReady) return;

    m_nWeeklies = months;
  }

  public boolean getIncludeNonRegulars() {
    return m_includeNonRegulars;
  }

  public void setIncludeNonRegulars(boolean includeNonRegulars) {
    m_includeNonRegulars = includeNonRegulars;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("OptionChainKeyConfig[")
        .append(" m_all: ").append(m_all)
        .append(" m_nMonth: ").append(m_nMonth)
        .append(" m_selected: ").append(m_selected)
        .append("]");
    return sb.toString();
  }


  public void copyFrom(OptionChainKeysConfig other) {
    // Ignored unless both this config and other are ready.
    if (!m_isReady
        || other == null || !other.isReady()) {
      return;
    }

    m_all = other.m_all;
    m_nMonth = other.m_nMonth;
    m_weekliesEnabled = other.m_weekliesEnabled;
    m_nWeeklies = other.m_nWeeklies;
    m_selected.clear();
    m_selected.addAll(other.getSelected());

    charts.clear();
    if (other.charts != null) {
      charts.addAll(other.charts);
    }
  }

  public ArString getSelected() {
    return m_selected;
  }

  public Collection<ChartSeries> getCharts() {
    return charts;
  }

  /** Same as getCharts. */
  public Collection<ChartSeries> getSeries() {
    return getCharts();
  }

  public Integer getMonth() {
    return m_nMonth;
  }

  /**
   * Each call while not ready asks for the selected charts again.
   */
  public boolean isReady() {
    if (!m_isReady) refreshReady();
    return m_isReady;
  }

  private static String chartKey(ChartSeries e) {
    return e.getKey();
  }

  private void markChartLoaded(AtomicInteger loadedCharts, ChartSeries e) {
    int recentlyLoaded = loadedCharts.incrementAndGet();
    if (e != null) {
      charts.add(e);
    }
    // A null chart still counts, so missing metadata does not block readiness.
    m_isReady = (recentlyLoaded == m_selected.size());
  }

}
