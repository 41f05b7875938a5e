package feature.watchlist;

/**
 * How a watchlist is saved: whether a rename also renames its layout, and the source reported on
 * the change events the save fires.
 */
public class SaveOptions
{
  /** Renames the layout with the watchlist; events carry no particular source. */
  public static final SaveOptions DEFAULT = new SaveOptions(true, null);

  private final boolean renameLayout;
  private final Object source;

  public SaveOptions(boolean renameLayout, Object source)
  {
    this.renameLayout = renameLayout;
    this.source = source;
  }

  public boolean isRenameLayout()
  {
    return renameLayout;
  }

  public Object getSource()
  {
    return source;
  }

  /** A copy of these options reporting the given source. */
  public SaveOptions withSource(Object newSource)
  {
    return new SaveOptions(renameLayout, newSource);
  }
}
