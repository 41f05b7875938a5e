package feature.configure.order;

import feature.xmlalgo.AlgoConfig;
import feature.xmlalgo.plugin.AlgoSelectionListener;

public class AlgoListener
  implements AlgoSelectionListener
{
  /**
   * Last selected algo configuration; isBound reports whether any selection has arrived.
   */
  private AlgoConfig config;
  private final OrderConfigPanel panel;
  
  AlgoListener(OrderConfigPanel p_orderConfigPanel)
  {
    this.panel = p_orderConfigPanel;
  }
  
  @Override
  public void algoSelected(AlgoConfig p_algoConfig)
  {
    // Stored before validation is refreshed on the panel.
    this.config = p_algoConfig;
    OrderConfigPanel.refreshStatus(this.panel);
  }
  
  public boolean isBound()
  {
    return this.config != null;
  }

  /** Whether an algo is chosen for the order default. */
  public boolean hasAlgo()
  {
    return this.config != null;
  }

  /** Takes the algo of a loaded order default, null for none, without refreshing the panel. */
  public void setAlgo(AlgoConfig p_algoConfig)
  {
    this.config = p_algoConfig;
  }
}
