package feature.fx;

import javax.swing.SwingUtilities;

import trader.configuration.data.ConfigChangeListener;

/** Hears the FX settings change and resizes its cell manager's grid on the event thread. */
class FxConfigListener
  implements ConfigChangeListener
{
  final FxCellManager owner;

  FxConfigListener(FxCellManager owner)
  {
    this.owner = owner;
  }

  @Override
  public void configChanged()
  {
    SwingUtilities.invokeLater(new FxRefreshTask(this));
  }
}
