package belvalio.chart;

import java.io.Serializable;

import cybezo.settings.ChartWindowConfig;

/**
 * The chart window settings of a workspace that charts without a window of their own use.
 */
public class ChartWindowDefaults implements Serializable {

  private static final long serialVersionUID = 1L;

  private ChartWindowConfig m_config;

  /** The default chart window config, made on first use. */
  public synchronized ChartWindowConfig j() {
    if (m_config == null) {
      m_config = new ChartWindowConfig();
    }
    return m_config;
  }
}
