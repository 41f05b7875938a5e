/*
 * Keeps an FX window's cell list in step with the configured grid. The cell loader comes from a
 * swappable provider; resizeCells trims or pads it to rows times columns, attaches the lock task
 * and tells registered listeners, while rebuildCells clears it and has the grid rebuild its rows.
 * Config changes reach it through the listener registered in the constructor, and package helpers
 * reach private state through the static accessors. Row and selection queries consult the frame's
 * inner quote table and table view once the owner has a frame.
 */
package feature.fx;

import feature.fx.gui.FxTableView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import jclient.Contract2;

import trader.common.quote.InnerQuoteTable;
import trader.configuration.data.ConfigChangeListener;

import twslaunch.trader.common.Destroyable;

public class FxCellManager
  implements Destroyable
{
  private final FxManager owner;
  private ArCellLoaderProvider controller = ArCellLoaderProvider.DEFAULT;
  private final Set<FxListener> listeners = new HashSet<>();
  private FxHandlerFactory handler = null;
  /**
   * Handed to each loader in resizeCells, used as the monitor in refresh and cancelled in destroy.
   */
  private final EdtTask lock = new EdtTask();
  private final ConfigChangeListener configListener = new FxConfigListener(this);
  /**
   * Grid size last applied by resizeCells; FxRefreshTask compares these with the config to decide
   * whether to rebuild.
   */
  private int rowCount;
  private int columnCount;
  
  public ArCellLoader getCellLoader()
  {
    return getTableView().getCellLoader();
  }
  
  private InnerQuoteTable getSelection()
  {
    return this.owner.getFrame().getQuotePanel().getInnerTable();
  }
  
  private FxTableView getTableView()
  {
    return this.owner.getFrame().getTableView();
  }
  
  private ArCellLoader getCurrentLoader()
  {
    return this.controller.loadCellLoader();
  }
  
  public FxCellManager(FxManager paramFxManager)
  {
    this.owner = paramFxManager;
    // Paired with removeListener in destroy; until then every config change can reach this
    // manager.
    FxManager.getConfig().addListener(this.configListener);
  }
  
  public void setController(ArCellLoaderProvider paramArCellLoaderProvider)
  {
    this.controller = paramArCellLoaderProvider;
    // Sizes the new provider's loader to the current grid and notifies listeners straight away.
    resizeCells();
  }
  
  private void rebuildCells()
  {
    getCurrentLoader().clear();
    getTableView().getGrid().rebuild(new RowRebuildTask(this));
  }
  
  // Trims or pads the current loader to rows * columns cells.
  private void resizeCells()
  {
    this.columnCount = FxManager.getConfig().getColumnCount();
    this.rowCount = FxManager.getConfig().getRowCount();
    // Example: a 3 by 4 grid gives 12, so a 15-cell loader loses its last 3 cells and a 10-cell
    // loader gains 2 CellLoader.EMPTY cells.
    int i = this.rowCount * this.columnCount;
    while (getCurrentLoader().size() > i) {
      getCurrentLoader().remove(getCurrentLoader().size() - 1);
    }
    while (getCurrentLoader().size() < i) {
      getCurrentLoader().add(CellLoader.EMPTY);
    }
    getCurrentLoader().attach(this.lock);
    notifyListeners();
  }
  
  public void refresh(FxRefreshable paramFxRefreshable)
  {
    synchronized (this.lock)
    {
      new RefreshRunner(this, paramFxRefreshable).execute();
    }
  }
  
  public boolean contains(Contract2 paramContract2)
  {
    return containsRow(paramContract2.getId());
  }
  
  public boolean containsRow(int paramInt)
  {
    // hasFrame is checked first so that, without a complete frame, the answer is false and the
    // frame is never touched.
    return (this.owner.hasFrame()) && ((getSelection().containsRowId(paramInt) == true) || (getTableView().containsRow(paramInt) == true));
  }
  
  public boolean isSelected(Contract2 paramContract2)
  {
    return (this.owner.hasFrame()) && ((getSelection().isSelected(paramContract2) == true) || (getTableView().isSelected(paramContract2) == true));
  }
  
  public void addListener(FxListener paramFxListener)
  {
    this.listeners.add(paramFxListener);
  }
  
  public void removeListener(FxListener paramFxListener)
  {
    this.listeners.remove(paramFxListener);
  }
  
  public void setHandler(FxHandlerFactory paramFxHandlerFactory)
  {
    this.handler = paramFxHandlerFactory;
  }
  
  @Override
  public void destroy()
  {
    FxManager.getConfig().removeListener(this.configListener);
    this.listeners.clear();
    this.lock.cancel();
  }
  
  private void notifyListeners()
  {
    // Listeners must not add or remove listeners from onCellsChanged, because the HashSet iterator
    // is fail-fast; call order is unspecified.
    Iterator<FxListener> localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
    {
      FxListener localFxListener = localIterator.next();
      localFxListener.onCellsChanged();
    }
  }
  
  /**
   * Returns the stored column count; FxRefreshTask compares it with the config's column count.
   */
  static int frameRows(FxCellManager paramFxCellManager)
  {
    return paramFxCellManager.columnCount;
  }
  
  /**
   * Returns the stored row count, compared in FxRefreshTask with the config's row count.
   */
  static int columnsOf(FxCellManager paramFxCellManager)
  {
    return paramFxCellManager.rowCount;
  }
  
  static void rebuild(FxCellManager paramFxCellManager)
  {
    paramFxCellManager.rebuildCells();
  }
  
  static void resize(FxCellManager paramFxCellManager)
  {
    paramFxCellManager.resizeCells();
  }
  
  static ArCellLoader currentLoader(FxCellManager paramFxCellManager)
  {
    return paramFxCellManager.getCurrentLoader();
  }
  
  static EdtTask lockOf(FxCellManager paramFxCellManager)
  {
    return paramFxCellManager.lock;
  }
  
  static FxHandlerFactory handlerOf(FxCellManager paramFxCellManager)
  {
    return paramFxCellManager.handler;
  }
  
  static FxHandlerFactory setHandlerOf(FxCellManager paramFxCellManager, FxHandlerFactory paramFxHandlerFactory)
  {
    paramFxCellManager.handler = paramFxHandlerFactory;
    return paramFxHandlerFactory;
  }
  
  static FxManager ownerOf(FxCellManager paramFxCellManager)
  {
    return paramFxCellManager.owner;
  }
}
