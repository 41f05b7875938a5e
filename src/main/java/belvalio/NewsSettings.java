package belvalio;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import feature.rss.newswire.NewsFeed;
import feature.rss.newswire.SourceCapability;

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

  private static final int DEFAULT_LIMIT = 100;

  private static final int DEFAULT_REFRESH_MINUTES = 5;

  private boolean m_fifthOption = false;
  private boolean m_sixthOption = false;
  private boolean m_highlightNew = true;
  private int m_highlightSeconds = DEFAULT_HIGHLIGHT_SECONDS;
  /** Headlines kept per source when the limit is on. */
  private int m_limit = DEFAULT_LIMIT;
  private boolean m_limitEnabled;
  private boolean m_firstOption;
  private boolean m_secondOption;
  private boolean m_thirdOption;
  private boolean m_fourthOption;
  private ArLinkPattern m_linkPatterns = new ArLinkPattern();
  private boolean m_linkPatternsEnabled = true;
  private boolean m_sourceShown = true;
  private boolean m_autoRefresh;
  /** Minutes between refreshes of the news sources when auto refresh is on. */
  private int m_refreshMinutes = DEFAULT_REFRESH_MINUTES;
  /** Sources switched off, as "source code:capability"; every other source is on. */
  private Set<String> m_disabledSources = new HashSet<>();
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

  /** Whether headlines show the name of their source. */
  public boolean isSourceShown()
  {
    return m_sourceShown;
  }

  public void setSourceShown(boolean value)
  {
    if (m_sourceShown != value)
    {
      m_sourceShown = value;
      changed();
    }
  }

  /** Whether the news sources are refreshed every few minutes. */
  public boolean isAutoRefresh()
  {
    return m_autoRefresh;
  }

  public void setAutoRefresh(boolean value)
  {
    if (m_autoRefresh != value)
    {
      m_autoRefresh = value;
      changed();
    }
  }

  /** Minutes between automatic refreshes. */
  public int getRefreshMinutes()
  {
    return m_refreshMinutes;
  }

  public void setRefreshMinutes(int minutes)
  {
    if (m_refreshMinutes != minutes)
    {
      m_refreshMinutes = minutes;
      changed();
    }
  }

  /** Whether new headlines are highlighted when they arrive. */
  public boolean isHighlightNew()
  {
    return m_highlightNew;
  }

  public void setHighlightNew(boolean value)
  {
    if (m_highlightNew != value)
    {
      m_highlightNew = value;
      changed();
    }
  }

  /** How long a new headline stays highlighted, in seconds. */
  public int getHighlightSeconds()
  {
    return m_highlightSeconds;
  }

  public void setHighlightSeconds(int seconds)
  {
    if (m_highlightSeconds != seconds)
    {
      m_highlightSeconds = seconds;
      changed();
    }
  }

  /** How many headlines are kept when the limit is on. */
  public int getLimit()
  {
    return m_limit;
  }

  public void setLimit(int limit)
  {
    if (m_limit != limit)
    {
      m_limit = limit;
      changed();
    }
  }

  public boolean isLimitEnabled()
  {
    return m_limitEnabled;
  }

  public void setLimitEnabled(boolean value)
  {
    if (m_limitEnabled != value)
    {
      m_limitEnabled = value;
      changed();
    }
  }

  public boolean isFirstOption()
  {
    return m_firstOption;
  }

  public void setFirstOption(boolean value)
  {
    if (m_firstOption != value)
    {
      m_firstOption = value;
      changed();
    }
  }

  public boolean isSecondOption()
  {
    return m_secondOption;
  }

  public void setSecondOption(boolean value)
  {
    if (m_secondOption != value)
    {
      m_secondOption = value;
      changed();
    }
  }

  public boolean isThirdOption()
  {
    return m_thirdOption;
  }

  public void setThirdOption(boolean value)
  {
    if (m_thirdOption != value)
    {
      m_thirdOption = value;
      changed();
    }
  }

  public boolean isFourthOption()
  {
    return m_fourthOption;
  }

  public void setFourthOption(boolean value)
  {
    if (m_fourthOption != value)
    {
      m_fourthOption = value;
      changed();
    }
  }

  /** The patterns that turn headline text into links; callers refill the list in place. */
  public ArLinkPattern getLinkPatterns()
  {
    if (m_linkPatterns == null)
    {
      m_linkPatterns = new ArLinkPattern();
    }
    return m_linkPatterns;
  }

  public boolean isLinkPatternsEnabled()
  {
    return m_linkPatternsEnabled;
  }

  public void setLinkPatternsEnabled(boolean value)
  {
    if (m_linkPatternsEnabled != value)
    {
      m_linkPatternsEnabled = value;
      changed();
    }
  }

  /** Whether news of the source with the capability is shown; on unless switched off. */
  public boolean isSourceEnabled(NewsFeed source, SourceCapability capability)
  {
    return m_disabledSources == null || !m_disabledSources.contains(sourceKey(source, capability));
  }

  public void setSourceEnabled(NewsFeed source, SourceCapability capability, boolean enabled)
  {
    if (m_disabledSources == null)
    {
      m_disabledSources = new HashSet<>();
    }
    boolean changed = enabled ? m_disabledSources.remove(sourceKey(source, capability))
        : m_disabledSources.add(sourceKey(source, capability));
    if (changed)
    {
      changed();
    }
  }

  private static String sourceKey(NewsFeed source, SourceCapability capability)
  {
    return (source == null ? "" : source.sourceCode()) + ":" + capability;
  }
}
