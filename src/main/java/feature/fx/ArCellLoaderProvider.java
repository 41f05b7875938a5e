package feature.fx;

/**
 * Supplies the cells an FX cell manager shows. The manager sizes the returned loader in place, so
 * a provider returns the same loader until its content changes.
 */
public interface ArCellLoaderProvider
{
  /** The provider of a manager without content: one loader of its own, kept for its lifetime. */
  ArCellLoaderProvider DEFAULT = new DefaultCellLoaderProvider();

  ArCellLoader loadCellLoader();

  /** Holds one loader, created empty. */
  final class DefaultCellLoaderProvider implements ArCellLoaderProvider
  {
    private final ArCellLoader loader = new ArCellLoader();

    @Override
    public ArCellLoader loadCellLoader()
    {
      return loader;
    }
  }
}
