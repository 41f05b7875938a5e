package feature.fx;

/** Runs once the grid is laid out again: the cells of the manager's loader are loaded into it. */
class RowRebuildTask
  implements Runnable
{
  final FxCellManager owner;

  RowRebuildTask(FxCellManager owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    FxManager manager = FxCellManager.ownerOf(this.owner);
    if (manager.hasFrame()) {
      this.owner.refresh(manager.getFrame().getTableView());
    }
  }
}
