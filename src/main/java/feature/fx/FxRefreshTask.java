/*
 * Reacts to a config change: if the stored grid size no longer matches the config, the cell
 * manager clears and rebuilds its rows, then resizes to the new rows times columns.
 */
package feature.fx;

class FxRefreshTask
  implements Runnable
{
  final FxConfigListener owner;
  
  FxRefreshTask(FxConfigListener paramFxConfigListener)
  {
    this.owner = paramFxConfigListener;
  }
  
  @Override
  public void run()
  {
    // Rebuild only when the configured grid size has changed.
    if ((FxCellManager.frameRows(this.owner.owner) != FxManager.getConfig().getColumnCount()) || (FxCellManager.columnsOf(this.owner.owner) != FxManager.getConfig().getRowCount()))
    {
      FxCellManager.rebuild(this.owner.owner);
      FxCellManager.resize(this.owner.owner);
    }
  }
}
