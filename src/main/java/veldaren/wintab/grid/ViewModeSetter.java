/*
 * Position entry that, when applied, sets the given window's controller to the view mode captured
 * at construction.
 */
package veldaren.wintab.grid;

import veldaren.wintab.WintabWindow;

class ViewModeSetter implements PositionEntry
{
  final WintabViewMode viewMode;
  final WintabGridController target;

  ViewModeSetter(final WintabGridController paramWintabGridController, final WintabViewMode paramWintabViewMode)
  {
    target = paramWintabGridController;
    viewMode = paramWintabViewMode;
  }

  @Override
  public void apply(final WintabWindow paramWintabWindow)
  {
    paramWintabWindow.getController().setViewMode(viewMode);
  }
}
