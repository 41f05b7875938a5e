/*
 * Runnable that walks the grid's cells, swaps any placeholder center component for the component
 * its getNames returns, marks containers expanded, and refreshes, revalidates and repaints the
 * grid after each cell.
 */
package veldaren.wintab.grid;

import java.awt.Component;

class GridRefreshTask implements Runnable
{
  final GridPanel grid;

  GridRefreshTask(final GridPanel paramGridPanel)
  {
    this.grid = paramGridPanel;
  }

  @Override
  public void run()
  {
    for (final Component localComponent : GridPanel.getCells(this.grid).values())
    {
      if (WintabViewMode.getFlags() != null) {
        if ((localComponent instanceof GridCellContainer)) {
          GridCellContainer localGridCellContainer = (GridCellContainer)localComponent;
          if (WintabViewMode.getFlags() != null) {
            if ((localGridCellContainer.getCenterComponent() instanceof GridCellPlaceholder))
              ((GridCellContainer)localComponent).setCenterComponent(
                  ((GridCellPlaceholder)((GridCellContainer)localComponent).getCenterComponent()).getNames());
            localGridCellContainer = (GridCellContainer)localComponent;
          }
          localGridCellContainer.setExpanded(true);
        }
        GridPanel.refreshCells(this.grid);
        this.grid.revalidate();
        this.grid.repaint();
      }
      // When getFlags() returns null, the loop stops after the first cell.
      if (WintabViewMode.getFlags() == null) {
        break;
      }
    }
  }
}
