package belvalio;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import feature.rss.newswire.NewsContractsSupplier$Mode;
import feature.rss.newswire.SourceCapability;
import feature.rss.research.ResearchProvider;

import jclient.Contract2;

import jfix.ConidExchangePair;

/**
 * The saved content of a news page: which contracts it shows headlines for (one contract, a
 * list, or those passing its filter), which of the user's contract sets the filter takes, the
 * kind of news and the sources it reads.
 */
public class NewswirePageContent extends AbstractContent
{
  private static final long serialVersionUID = 1L;

  /** News of all kinds. */
  public static final int NEWS_TYPE_DEFAULT = 0;

  private NewsContractsSupplier$Mode m_mode = NewsContractsSupplier$Mode.FILTERED;
  private NewswirePageContent$News2SearchType m_searchType = NewswirePageContent$News2SearchType.DEFAULT;
  private transient Contract2 m_contract;
  private WindowGroup m_windowGroup;
  private boolean m_portfolio;
  private boolean m_portfolioPlus;
  private boolean m_watchlist;
  private boolean m_watchlistPlus;
  private boolean m_custom;
  private boolean m_customPlus;
  private boolean m_newsForMe;
  private int m_newsType = NEWS_TYPE_DEFAULT;
  private ResearchProvider m_researchProvider;
  private String m_title;
  private final List<ConidExchangePair> m_contracts = new ArrayList<>();
  private final Set<SourceCapability> m_sourceCapabilities = EnumSet.of(SourceCapability.ANY);

  /** A page of the headlines of all news, filtered by the user's portfolio and watchlists. */
  public static NewswirePageContent createDefault()
  {
    NewswirePageContent content = new NewswirePageContent();
    content.setPortfolio(true);
    content.setWatchlist(true);
    return content;
  }

  /** A page of news of the type, filtered. */
  public static NewswirePageContent createForType(int newsType)
  {
    NewswirePageContent content = new NewswirePageContent();
    content.setNewsType(newsType);
    return content;
  }

  @Override
  public ContentCopySettings getCopySettings()
  {
    return ContentCopySettings.DO_NOT_COPY;
  }

  public NewsContractsSupplier$Mode getMode()
  {
    return m_mode;
  }

  public void setMode(NewsContractsSupplier$Mode mode)
  {
    m_mode = mode;
  }

  public NewswirePageContent$News2SearchType getSearchType()
  {
    return m_searchType;
  }

  public void setSearchType(NewswirePageContent$News2SearchType searchType)
  {
    m_searchType = searchType;
  }

  /** The contract of a SINGLE page. */
  public Contract2 getContract()
  {
    return m_contract;
  }

  public void setContract(Contract2 contract)
  {
    m_contract = contract;
  }

  public WindowGroup getWindowGroup()
  {
    return m_windowGroup;
  }

  public void setWindowGroup(WindowGroup windowGroup)
  {
    m_windowGroup = windowGroup;
  }

  public boolean isPortfolio()
  {
    return m_portfolio;
  }

  public void setPortfolio(boolean portfolio)
  {
    m_portfolio = portfolio;
  }

  public boolean isPortfolioPlus()
  {
    return m_portfolioPlus;
  }

  public void setPortfolioPlus(boolean portfolioPlus)
  {
    m_portfolioPlus = portfolioPlus;
  }

  public boolean isWatchlist()
  {
    return m_watchlist;
  }

  public void setWatchlist(boolean watchlist)
  {
    m_watchlist = watchlist;
  }

  public boolean isWatchlistPlus()
  {
    return m_watchlistPlus;
  }

  public void setWatchlistPlus(boolean watchlistPlus)
  {
    m_watchlistPlus = watchlistPlus;
  }

  public boolean isCustom()
  {
    return m_custom;
  }

  public void setCustom(boolean custom)
  {
    m_custom = custom;
  }

  public boolean isCustomPlus()
  {
    return m_customPlus;
  }

  public void setCustomPlus(boolean customPlus)
  {
    m_customPlus = customPlus;
  }

  /** True when the filter takes the page's own list of contracts. */
  public boolean usesCustomContracts()
  {
    return m_custom || m_customPlus;
  }

  /** The page's own contracts, which the filter takes when usesCustomContracts. */
  public List<ConidExchangePair> getContracts()
  {
    return m_contracts;
  }

  /** True for the page of the news picked for the user. */
  public boolean isNewsForMe()
  {
    return m_newsForMe;
  }

  public void setNewsForMe(boolean newsForMe)
  {
    m_newsForMe = newsForMe;
  }

  /** True for a page of research picked for the user: picked for the user, from a research feed. */
  public boolean usesResearchForMe()
  {
    return m_newsForMe && m_researchProvider != null && !m_researchProvider.isSocialSentiment();
  }

  public int getNewsType()
  {
    return m_newsType;
  }

  public void setNewsType(int newsType)
  {
    m_newsType = newsType;
  }

  /** What the sources the page reads must offer; ANY for all sources. */
  public Set<SourceCapability> getSourceCapabilities()
  {
    return m_sourceCapabilities;
  }

  private final List<String> m_filters = new ArrayList<>();

  /** The names of the news filters the page applies, in order; changed in place. */
  public List<String> getFilters()
  {
    return m_filters;
  }

  private String m_searchPattern;

  /** The text the page's headlines are searched for; null for no search. */
  public String getSearchPattern()
  {
    return m_searchPattern;
  }

  public void setSearchPattern(String searchPattern)
  {
    m_searchPattern = searchPattern;
  }

  public ResearchProvider getResearchProvider()
  {
    return m_researchProvider;
  }

  public void setResearchProvider(ResearchProvider researchProvider)
  {
    m_researchProvider = researchProvider;
  }

  /** The title the page shows; the content's name where none was set. */
  public String getTitle()
  {
    return m_title != null ? m_title : getName();
  }

  public void setTitle(String title)
  {
    m_title = title;
  }

  private feature.rss.AggregatorSource m_source = feature.rss.AggregatorSource.NEWS;

  /** What the page reads; the news aggregator unless set. */
  public feature.rss.AggregatorSource getSource()
  {
    return m_source;
  }

  /** Sets what the page reads; null goes back to the news aggregator. */
  public void setSource(feature.rss.AggregatorSource source)
  {
    m_source = source != null ? source : feature.rss.AggregatorSource.NEWS;
  }

  private final SearchSettings m_searchSettings = new SearchSettings();

  /** The saved search the page shows when its search type is a saved search. */
  public SearchSettings getSearchSettings()
  {
    return m_searchSettings;
  }

  /**
   * The saved search of a news page: its id and name, and the contract ids the search covers, as
   * resolved when the search was last changed.
   */
  public static class SearchSettings implements java.io.Serializable
  {
    private static final long serialVersionUID = 1L;

    private Integer m_savedSearchId;
    private String m_savedSearchName;
    private final List<Object> m_conids = new ArrayList<>();

    /** The id of the saved search the page shows; null for none. */
    public Integer getSavedSearchId()
    {
      return m_savedSearchId;
    }

    public void setSavedSearchId(Integer savedSearchId)
    {
      m_savedSearchId = savedSearchId;
    }

    public String getSavedSearchName()
    {
      return m_savedSearchName;
    }

    public void setSavedSearchName(String savedSearchName)
    {
      m_savedSearchName = savedSearchName;
    }

    /** The contract ids the search covers. */
    public List<Object> getConids()
    {
      return java.util.Collections.unmodifiableList(m_conids);
    }

    /** Replaces the contract ids the search covers; null clears them. */
    public void setConids(java.util.Collection<?> conids)
    {
      m_conids.clear();
      if (conids != null)
      {
        m_conids.addAll(conids);
      }
    }
  }
}
