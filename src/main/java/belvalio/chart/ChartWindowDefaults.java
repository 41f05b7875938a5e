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

  /** The template new charts start from: the default chart window config. */
  public ChartWindowConfig getDefaultTemplate() {
    return j();
  }

  /** The performance scenario settings: those of the session's trader settings. */
  public feature.performance.scenario.model.PerformanceScenarioTraderConfig ah() {
    return jclient.ClientContext.getInstance().Q().getTraderSettings().getPerformanceScenarioConfig();
  }

  private transient trader.option.data.OptionTraderConfig m_optionTraderConfig;

  /** The option trader's settings, made on first use. */
  public synchronized trader.option.data.OptionTraderConfig T() {
    if (m_optionTraderConfig == null) {
      m_optionTraderConfig = new trader.option.data.OptionTraderConfig();
    }
    return m_optionTraderConfig;
  }
}
