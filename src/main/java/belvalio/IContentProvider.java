package belvalio;

/** Something shown in a window that keeps its state in a content. */
public interface IContentProvider
{
  /** Provider for views that are not saved: each call gives a new, transient content. */
  IContentProvider NULL = TransientContent::new;

  /** The content, made when there is none yet. */
  AbstractContent getOrMakeContent();

  /** Content of a view that is never saved or copied. */
  final class TransientContent extends AbstractContent
  {
    private static final long serialVersionUID = 1L;

    @Override
    public ContentCopySettings getCopySettings()
    {
      return ContentCopySettings.DO_NOT_COPY;
    }

    @Override
    public boolean isTransient()
    {
      return true;
    }
  }
}
