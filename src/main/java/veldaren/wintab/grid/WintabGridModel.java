package veldaren.wintab.grid;

import java.util.ArrayList;
import java.util.List;

import veldaren.wintab.AbstractEventBroadcaster;

/**
 * The model of the session's window grid: the cells it holds, whether anything observes the grid
 * and its permission state. Every change is published as a {@link GridModelEvent} to the
 * registered listeners.
 */
public class WintabGridModel extends AbstractEventBroadcaster
{
  private final List<Object> cells = new ArrayList<>();
  private volatile boolean observing;

  /** The cells, in the order they were added. */
  public synchronized List<Object> getCells()
  {
    return new ArrayList<>(cells);
  }

  public synchronized int getCellCount()
  {
    return cells.size();
  }

  /** Adds a cell at the end; a cell already held is not added again. */
  public void addCell(Object cell)
  {
    synchronized (this)
    {
      if (cell == null || cells.contains(cell))
      {
        return;
      }
      cells.add(cell);
    }
    publish(new GridModelEvent(this, WintabGridModelEvent$Type.CELL_ADDED));
  }

  public void removeCell(Object cell)
  {
    boolean removed;
    synchronized (this)
    {
      removed = cells.remove(cell);
    }
    if (removed)
    {
      publish(new GridModelEvent(this, WintabGridModelEvent$Type.CELL_REMOVED));
    }
  }

  /** Removes every cell. */
  public void clear()
  {
    boolean removed;
    synchronized (this)
    {
      removed = !cells.isEmpty();
      cells.clear();
    }
    if (removed)
    {
      publish(new GridModelEvent(this, WintabGridModelEvent$Type.CELL_REMOVED));
    }
  }

  /** Whether a shown window observes the grid, so its cells need live data. */
  public boolean isObserving()
  {
    return observing;
  }

  public void setObserving(boolean observing)
  {
    if (this.observing == observing)
    {
      return;
    }
    this.observing = observing;
    publish(new GridModelEvent(this, WintabGridModelEvent$Type.OBSERVING_STATUS));
  }

  /** Tells the listeners that the permissions of the session changed, so cells check theirs again. */
  public void permissionsChanged()
  {
    publish(new GridModelEvent(this, WintabGridModelEvent$Type.PERMISSIONS_CHANGED));
  }

  @Override
  public void destroy()
  {
    synchronized (this)
    {
      cells.clear();
    }
    super.destroy();
  }
}
