package belvalio;

import belvalio.chart.ChartWindowSetting;

import mivalia.DontObfuscate;

/**
 * What a chart window or an embedded chart shows: the window setting with its charts.
 */
public class ChartWindowContent extends AbstractContent implements DontObfuscate {

  private static final long serialVersionUID = 1L;

  private ChartWindowSetting m_windowSetting;

  private boolean m_embedded;

  private boolean m_predefined;

  /** Whether the chart is embedded in another view rather than shown in a window of its own. */
  public void setEmbedded(boolean embedded) {
    m_embedded = embedded;
    setModified(true);
  }

  /** Whether the content comes from a predefined layout. */
  public void setPredefined(boolean predefined) {
    m_predefined = predefined;
    setModified(true);
  }

  public void setWindowSetting(ChartWindowSetting setting) {
    m_windowSetting = setting;
    setModified(true);
  }

  public void setChartWindowSetting(ChartWindowSetting setting) {
    setWindowSetting(setting);
  }

  @Override
  public ContentCopySettings getCopySettings() {
    return ContentCopySettings.DO_NOT_COPY;
  }

  /** The charts of the content. */
  public ChartWindowSetting getCharts() {
    return m_windowSetting;
  }

  /** Whether there is a window setting with at least one chart. */
  public boolean isValid() {
    return m_windowSetting != null && !m_windowSetting.getList().isEmpty();
  }
}
