package feature.fx;

import java.util.ArrayList;
import java.util.Collection;

import mivalia.DontObfuscate;

/**
 * The cells of an FX grid in row order, as saved with the FX content: one {@link CellLoader} per
 * cell, {@link CellLoader#EMPTY} for an empty cell. A loader is attached to the guard of the cell
 * manager that sizes and shows it.
 */
public class ArCellLoader extends ArrayList<CellLoader> implements DontObfuscate
{
  private static final long serialVersionUID = 1L;

  /** The loader of a content that has none of its own. */
  public static final ArCellLoader EMPTY = new ArCellLoader();

  /** The guard of the manager showing the cells; not saved. */
  private transient EdtTask guard;

  public ArCellLoader()
  {
  }

  public ArCellLoader(Collection<CellLoader> cells)
  {
    super(cells);
  }

  /** Binds the loader to the guard of the manager that shows it. */
  void attach(EdtTask guard)
  {
    this.guard = guard;
  }

  /** True while a manager that is not destroyed shows the cells. */
  public boolean isAttached()
  {
    EdtTask current = this.guard;
    return current != null && !current.isCancelled();
  }

  /** The cell at the index, or {@link CellLoader#EMPTY} outside the list. */
  public CellLoader cellAt(int index)
  {
    return index >= 0 && index < size() ? get(index) : CellLoader.EMPTY;
  }
}
