package feature.fx;

/** Opens the cells of a provider in a manager's window: the cell manager takes the provider and the view loads its cells. */
class CellProviderOpenTask
  implements Runnable
{
  final FxManager manager;
  final ArCellLoaderProvider provider;

  CellProviderOpenTask(FxManager manager, ArCellLoaderProvider provider)
  {
    this.manager = manager;
    this.provider = provider;
  }

  @Override
  public void run()
  {
    this.manager.getCellManager().setController(this.provider);
    if (this.manager.hasFrame()) {
      this.manager.getCellManager().refresh(FxManager.frameOf(this.manager).getTableView());
    }
  }
}
