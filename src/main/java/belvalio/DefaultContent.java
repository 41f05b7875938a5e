package belvalio;

/**
 * Content of windows without state of their own beyond what every content keeps. It is not
 * copied with its window: a copy of the window starts with a fresh one.
 */
public class DefaultContent extends AbstractContent
{
  private static final long serialVersionUID = 1L;

  @Override
  public ContentCopySettings getCopySettings()
  {
    return ContentCopySettings.DO_NOT_COPY;
  }
}
