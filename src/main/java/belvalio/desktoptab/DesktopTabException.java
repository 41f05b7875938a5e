package belvalio.desktoptab;

/** A saved desktop tab that cannot be restored; carries the tab so it can be replaced. */
public class DesktopTabException extends Exception
{
  private static final long serialVersionUID = 1L;

  private final transient DesktopTabConfiguration m_configuration;

  public DesktopTabException(DesktopTabConfiguration configuration, String message)
  {
    super(message);
    m_configuration = configuration;
  }

  public DesktopTabException(DesktopTabConfiguration configuration, String message, Throwable cause)
  {
    super(message, cause);
    m_configuration = configuration;
  }

  public DesktopTabConfiguration getConfiguration()
  {
    return m_configuration;
  }
}
