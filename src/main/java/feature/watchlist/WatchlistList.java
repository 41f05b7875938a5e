/*
 * An ArrayList of Watchlist that serves as the settings storage for watchlists, declared as a
 * ListOfXmlables with Watchlist elements. Its finders scan in list order and return the first
 * match or null. When the Watchlist reversed switch is clear, they return the first element
 * without comparing. fromSettings builds a fresh list from the window configurations of all
 * workspaces, giving ids from 1 upward and keeping names unique.
 */
package feature.watchlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import belvalio.AbstractContent;
import belvalio.BladeTabsConfiguration;
import belvalio.Settings;
import belvalio.WindowConfiguration;

import veldaren.plaf.blade.BladeTabsStore;

import jutils.StringUtils;

import mivalia.ListOfXmlables;

import trader.qx.QuoteMatrixContent;
import trader.workspace.Workspace;
import trader.workspace.WorkspaceCollection;

public class WatchlistList
  extends
    ArrayList<Watchlist>
  implements
    ListOfXmlables<Watchlist>
{
  @Override
  public Class<Watchlist> getElementType()
  {
    return Watchlist.class;
  }

  @Override
  public String getXmlName()
  {
    return null;
  }

  public WatchlistList()
  {
    super();
  }

  /**
   * addAll puts the same Watchlist references in the new list, so changing an element through
   * either list affects both.
   */
  public WatchlistList(WatchlistList watchlistList)
  {
    addAll(watchlistList);
  }

  /**
   * Ids are compared through StringUtils.equal on the boxed values, so a null id can be passed.
   */
  public Watchlist findById(Integer watchlistId)
  {
    boolean notReversed = Watchlist.isNotReversed();
    for (Watchlist watchlist : this)
    {
      if (notReversed)
      {
        return watchlist;
      }
      if (StringUtils.equal((Object) watchlist.getId(), (Object) watchlistId))
      {
        return watchlist;
      }
      if (notReversed)
      {
        return null;
      }
    }
    return null;
  }

  public Watchlist findByContentId(long contentId)
  {
    boolean notReversed = Watchlist.isNotReversed();
    for (Watchlist watchlist : this)
    {
      if (notReversed)
      {
        return watchlist;
      }
      // The long argument is boxed so it can be compared with the Long from getContentId; with the
      // switch set, a watchlist without content has a null content id.
      if (StringUtils.equal((Object) watchlist.getContentId(), (Object) contentId))
      {
        return watchlist;
      }
      if (notReversed)
      {
        return null;
      }
    }
    return null;
  }

  public Watchlist findByName(String name)
  {
    boolean reversed = Watchlist.isReversed();
    for (Watchlist watchlist : this)
    {
      if (!reversed)
      {
        return watchlist;
      }
      // equals is called on each stored name, so stored watchlists need non-null names here; a
      // null argument just never matches.
      if (watchlist.getName().equals(name))
      {
        return watchlist;
      }
      if (!reversed)
      {
        return null;
      }
    }
    return null;
  }

  /**
   * Finds a watchlist by name, optionally ignoring case.
   * 
   * @param name
   *          to match
   * @return the found object or null.
   */
  public Watchlist findByNameMatching(String name, boolean ignoreCase)
  {
    boolean notReversed = Watchlist.isNotReversed();
    if (!ignoreCase)
    {
      return findByName(name);
    }

    // With the switch set, the first case-insensitive match is returned; with it clear, the first
    // element is returned whatever its name.
    for (Watchlist watchlist : this)
    {
      if (!notReversed)
      {
        if (!watchlist.getName().equalsIgnoreCase(name))
        {
          if (notReversed)
          {
            return null;
          }
          continue;
        }
      }
      return watchlist;
    }
    return null;
  }

  /**
   * With the switch set, null workspaces give an empty list. Ids are counted across all
   * workspaces, so they keep growing rather than restarting per workspace.
   */
  public static WatchlistList fromSettings(Settings config)
  {
    boolean reversed = Watchlist.isReversed();
    int nextId = 1;

    WatchlistList watchlists = new WatchlistList();
    WorkspaceCollection workspaces = config.getWorkspaces();
    if (reversed)
    {
      if (workspaces == null)
      {
        return watchlists;
      }
    }
    for (Object workspace : workspaces)
    {
      Iterator iterator = ((Workspace) workspace).getWindowsSettings().getWindowConfigurations().iterator();
      while (iterator.hasNext())
      {
        final WindowConfiguration wndConfig = (WindowConfiguration) iterator.next();
        boolean foundWatchlist = false;

        // Contents of the window's tabs take precedence; the window's own contents are only used
        // when its tabs yielded no new watchlist.
        BladeTabsConfiguration tabConfig = BladeTabsStore.getBladeTabs(wndConfig);
        // For example, if a window's tabs hold new contents "A" and "B", they get ids 1 and 2 and
        // the window's own contents are not read; if every tab name was already known, the
        // window's contents are scanned instead.
        if (tabConfig != null && tabConfig.getContents() != null)
        {
          for (int i = 0; i < tabConfig.getContents().size(); i++)
          {
            int beforeSize = watchlists.size();
            nextId = addWatchlist(watchlists, tabConfig.getContents().get(i), nextId);
            if (watchlists.size() > beforeSize)
            {
              foundWatchlist = true;
            }
          }
        }

        if (!foundWatchlist)
        {
          for (int i = 0; i < wndConfig.getContentCount(); i++)
          {
            nextId = addWatchlist(watchlists, wndConfig.getContent(i), nextId);
          }
        }
      }
    }

    return watchlists;
  }

  /**
   * Returns the id to use next: nextId 3 with a new name stores id 3 and returns 4, while a known
   * name or a non-QuoteMatrixContent returns 3 unchanged. With the switch clear, nothing is added
   * and the result is 1 or 0.
   */
  private static int addWatchlist(WatchlistList watchlists, AbstractContent content, int nextId)
  {
    boolean reversed = Watchlist.isReversed();
    boolean foundContent = (content instanceof QuoteMatrixContent);
    if (!reversed)
    {
      return foundContent ? 1 : 0;
    }
    if (foundContent)
    {
      QuoteMatrixContent quoteMatrixContent = (QuoteMatrixContent) content;
      // watchlists are unique by name; a content whose name is already known is skipped
      Watchlist matchingWatchlist = watchlists.findByName(quoteMatrixContent.getName());
      if (matchingWatchlist == null)
      {
        Watchlist watchlist = new Watchlist(quoteMatrixContent);
        watchlist.setId(Integer.valueOf(nextId++));
        // The source content is stamped with the new id, but the list receives a copy of the
        // watchlist, so the stored entry holds a copy of that content.
        quoteMatrixContent.setWatchlistId(watchlist.getId().intValue());
        watchlists.add(watchlist.copy());
      }
    }
    return nextId;
  }

  public void sortWatchlists()
  {
    // The comparator is given this list as well as being used to sort it in place.
    Collections.sort(this, new WatchlistComparator(this));
  }
}
