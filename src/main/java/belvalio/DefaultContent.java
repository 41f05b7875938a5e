package belvalio;

/**
 * Content of windows without state of their own beyond what every content keeps. It is not
 * copied with its window: a copy of the window starts with a fresh one.
 */
public class DefaultContent extends AbstractContent
{
  private static final long serialVersionUID = 1L;

  /** The format version contents are saved in now; older ones are converted while they load. */
  private static final int CURRENT_VERSION = 2;

  /** The format version the content was saved in; 0 for contents saved before versions were kept. */
  private int m_version;

  /** The session the content belongs to. */
  public jclient.ClientContext getContext()
  {
    return session();
  }

  public int getVersion()
  {
    return m_version;
  }

  /** Ends loading once the content was converted: from now on it is saved in the current format. */
  protected void finishLoad()
  {
    m_version = CURRENT_VERSION;
  }

  @Override
  public ContentCopySettings getCopySettings()
  {
    return ContentCopySettings.DO_NOT_COPY;
  }
}
