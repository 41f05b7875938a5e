package belvalio.chart;

import java.util.ArrayList;
import java.util.List;

import cybezo.settings.HotButtonStatus;

import mivalia.DontObfuscate;

/**
 * The charts of a chart window and how the window shows its hot buttons.
 */
public class ChartWindowSetting implements DontObfuscate, java.io.Serializable {

  private static final long serialVersionUID = 1L;

  private final List<TwsChartSettings> m_charts = new ArrayList<>();

  private boolean m_defaultSetting;

  private HotButtonStatus m_hotButtonStatus = HotButtonStatus.TOOLBAR;

  /** Makes the chart the window's only chart. */
  public void setChartSettings(TwsChartSettings chart) {
    m_charts.clear();
    if (chart != null) {
      m_charts.add(chart);
    }
  }

  /** The charts of the window, changed in place. */
  public List<TwsChartSettings> getList() {
    return m_charts;
  }

  /** The contracts the charts of the window show. */
  public java.util.Set<jclient.Contract2> getContracts() {
    java.util.Set<jclient.Contract2> contracts = new java.util.LinkedHashSet<>();
    for (TwsChartSettings chart : m_charts) {
      contracts.addAll(chart.getDistinctContracts());
    }
    return contracts;
  }

  /** Marks the setting as the default one new windows start from. */
  public void setDefaultSetting(boolean defaultSetting) {
    m_defaultSetting = defaultSetting;
  }

  private boolean m_dirty;

  /** The window flag the chart toolbar toggles; the toolbar is updated from it. */
  public boolean isDirty() {
    return m_dirty;
  }

  public void setDirty(boolean dirty) {
    m_dirty = dirty;
  }

  /** Where the window shows its hot buttons. */
  public HotButtonStatus getHotButtonStatus() {
    return m_hotButtonStatus;
  }

  public void setHotButtonStatus(HotButtonStatus status) {
    m_hotButtonStatus = status;
  }
}
