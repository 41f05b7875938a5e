package veldaren;

import feature.selector.menu.ConfirmListener;

/**
 * What happens when the user answers the offer to switch on the features a combo row needs:
 * accepting commits the row, declining cancels the choice.
 */
public abstract class FeatureMenuAction implements ConfirmListener
{
  /** Switches the features on and takes the row. */
  public abstract void commit();

  /** Leaves the selection as it was. */
  public abstract void cancel();

  @Override
  public void onOK()
  {
    commit();
  }

  @Override
  public void onCancel()
  {
    cancel();
  }
}
