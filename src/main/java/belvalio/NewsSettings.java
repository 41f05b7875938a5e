package belvalio;

import java.io.Serializable;

import belvalio.event.ListenerSupport;
import belvalio.event.SettingsListener;

/**
 * The user's news settings: the two extended news options, and how new headlines are
 * highlighted. Listeners hear of every change.
 */
public class NewsSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** New headlines stand out this long, in seconds, unless the user sets another time. */
  private static final int DEFAULT_HIGHLIGHT_SECONDS = 5;

  private boolean m_fifthOption = false;
  private boolean m_sixthOption = false;
  private boolean m_highlightNew = true;
  private int m_highlightSeconds = DEFAULT_HIGHLIGHT_SECONDS;
  private transient ListenerSupport<SettingsListener> m_support;

  private ListenerSupport<SettingsListener> support()
  {
    if (m_support == null)
    {
      m_support = new ListenerSupport<>();
    }
    return m_support;
  }

  public void addListener(SettingsListener listener)
  {
    support().addListener(listener);
  }

  public void removeListener(SettingsListener listener)
  {
    support().removeListener(listener);
  }

  private void changed()
  {
    support().fireChanged();
  }

  public boolean isFifthOption()
  {
    return m_fifthOption;
  }

  public void setFifthOption(boolean value)
  {
    if (m_fifthOption != value)
    {
      m_fifthOption = value;
      changed();
    }
  }

  public boolean isSixthOption()
  {
    return m_sixthOption;
  }

  public void setSixthOption(boolean value)
  {
    if (m_sixthOption != value)
    {
      m_sixthOption = value;
      changed();
    }
  }

  /** Whether new headlines are highlighted when they arrive. */
  public boolean isHighlightNew()
  {
    return m_highlightNew;
  }

  /** How long a new headline stays highlighted, in seconds. */
  public int getHighlightSeconds()
  {
    return m_highlightSeconds;
  }
}
