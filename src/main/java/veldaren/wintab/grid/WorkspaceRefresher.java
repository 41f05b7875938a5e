/*
 * Position entry that asks the window controller's event handler to refresh; with flags present it
 * does nothing when the controller has no handler.
 */
package veldaren.wintab.grid;

import veldaren.wintab.WintabWindow;
import veldaren.wintab.WintabWorkspaceUnused;

class WorkspaceRefresher implements PositionEntry
{
  final WintabGridController owner;

  WorkspaceRefresher(final WintabGridController owner)
  {
    this.owner = owner;
  }

  @Override
  public void apply(final WintabWindow currentView)
  {
    final int[] flags = WintabViewMode.getFlags();
    final WintabWorkspaceUnused handler = currentView.getController().getEventHandler();
    if (flags != null) {
      if (handler == null) {
        return;
      }
    }
    handler.refresh();
  }
}
