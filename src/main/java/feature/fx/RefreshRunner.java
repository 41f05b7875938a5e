package feature.fx;

import feature.fx.gui.FxGrid;

import javax.swing.SwingUtilities;

/**
 * Loads the cells of a cell manager's current loader into its window's grid, slot by slot, and
 * hands each loaded cell on to the refreshable.
 */
class RefreshRunner
{
  private final FxCellManager cellManager;
  private final FxRefreshable target;

  RefreshRunner(FxCellManager cellManager, FxRefreshable target)
  {
    this.cellManager = cellManager;
    this.target = target;
  }

  /** Starts the loads; a slot whose loader starts none is emptied. */
  void execute()
  {
    FxManager owner = FxCellManager.ownerOf(this.cellManager);
    if (!owner.hasFrame()) {
      return;
    }
    FxGrid grid = owner.getFrame().getTableView().getGrid();
    ArCellLoader loader = FxCellManager.currentLoader(this.cellManager);
    for (int i = 0; i < grid.getSlotCount(); i++) {
      final int slot = i;
      CellLoader cell = loader.cellAt(i);
      boolean started = cell != CellLoader.EMPTY && cell.load(loaded -> SwingUtilities.invokeLater(() -> {
        // A loader detached meanwhile belongs to a destroyed manager.
        if (loader.isAttached()) {
          grid.setCell(slot, loaded.getCell());
          if (this.target != owner.getFrame().getTableView()) {
            this.target.setCell(loaded);
          }
        }
      }), null);
      if (!started) {
        grid.setCell(slot, null);
      }
    }
  }
}
