/*
 * Position entry that, when applied to a window, enables or disables that window's controller
 * according to the flag captured at construction.
 */
package veldaren.wintab.grid;

import veldaren.wintab.WintabWindow;

class BooleanViewSetter implements PositionEntry
{
  final boolean enabled;
  final WintabGridController target;

  BooleanViewSetter(
      final WintabGridController paramWintabGridController, final boolean paramBoolean)
  {
    target = paramWintabGridController;
    enabled = paramBoolean;
  }

  @Override
  public void apply(final WintabWindow paramWintabWindow)
  {
    paramWintabWindow.getController().setEnabled(enabled);
  }
}
