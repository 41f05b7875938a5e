package feature.fx;

/**
 * Told by an FX cell manager when its cells change: resized to a new grid, reloaded or rebuilt.
 */
public interface FxListener
{
  /** The cells of the manager changed; views re-read them. */
  void onCellsChanged();
}
