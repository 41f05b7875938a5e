package belvalio;

/**
 * The saved content of a basket window.
 */
public class BasketContent extends AbstractContent
{
  private static final long serialVersionUID = 1L;

  @Override
  public ContentCopySettings getCopySettings()
  {
    return ContentCopySettings.DO_NOT_COPY;
  }
}
