/*
 * Re-enables a fee panel checkbox that was disabled when the cost-and-charges sidecar opened, once
 * that sidecar is hidden without being disposed. It is registered globally with SidecarDialog and
 * ignores other sidecar types. It removes itself after the first matching event, so each instance
 * acts once, and the click is replayed only if the box was selected.
 */
package feature.rest.eucostandcharges.ui;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarListener;

import jutils.StringUtils;

import trader.common.tag.TagCheckBox;

final class ButtonEnablingListener implements SidecarListener
{
  final TagCheckBox button;
  /**
   * Selection state of the checkbox, remembered for clickButton.
   */
  final boolean wasSelected;

  ButtonEnablingListener(TagCheckBox button, boolean wasSelected)
  {
    this.button = button;
    this.wasSelected = wasSelected;
  }

  /** A hidden sidecar is handed to onSidecarHidden with its disposed state. */
  @Override
  public void setSidecarVisible(SidecarDialog t, boolean visible)
  {
    if( !visible )
    {
      onSidecarHidden( t, t.isWindowDisposed() );
    }
  }

  public void onSidecarHidden(SidecarDialog t, boolean willDispose)
  {
    if( !willDispose && t instanceof CostAndChargesDialog )
    {
      StringUtils.invokeLater( () -> clickButton( button, wasSelected ) );
      SidecarDialog.removeListener( this );
    }
  }

  private static void clickButton(TagCheckBox button, boolean wasSelected)
  {
    button.setEnabled( true );
    if( wasSelected )
    {
      button.doClick();
    }
  }
}
