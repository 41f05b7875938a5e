/*
 * Runnable that hands one cell entry to GridPanel.updateCell when it runs, so the update can be
 * scheduled for later.
 */
package veldaren.wintab.grid;

class GridUpdateTask implements Runnable
{
  final FixRequestEntry cell;
  final GridPanel grid;

  GridUpdateTask(final GridPanel paramGridPanel, final FixRequestEntry paramRowModel)
  {
    grid = paramGridPanel;
    cell = paramRowModel;
  }

  @Override
  public void run()
  {
    GridPanel.updateCell(grid, cell);
  }
}
