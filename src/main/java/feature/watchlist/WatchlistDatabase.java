/*
 * Stores watchlists in the client settings, in a default list and an inactive list that a storage
 * value selects, with GLOBAL as a merged view of both. Lookups find entries by id, name or content
 * id. save inserts or updates entries and fires ItemChange events when the session is ready.
 * delete and remove2 drop entries and then, via StringUtils.invokeLater, remove the layout if
 * nothing else uses it and refresh CustomPanels. One ChangeListener2 is registered in the
 * constructor, and isSelfListener recognises it by identity.
 */
package feature.watchlist;

import feature.common.db.AbstractDatabase;
import feature.common.db.AbstractDatabase.ChangeStateType;
import feature.common.db.ItemDatabase;
import feature.common.db.ItemChange;
import feature.common.db.ItemChangeListener;
import feature.configure.plugins.custom.panel.CustomPanels;
import feature.messages.Messages;

import java.awt.Component;
import java.util.List;

import javax.swing.SwingUtilities;

import jclient.ClientContext;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import trader.qx.OptionComboTable;
import trader.qx.QuoteMatrixContent;
import trader.qx.QuoteMatrixContent$Type;
import trader.qx.TransparentPanelFactory;

public class WatchlistDatabase
  extends
    ItemDatabase<WatchlistItem>
{
  private static final ClientContext getApp()
  {
    return ClientContext.getInstance();
  }

  /**
   * GLOBAL builds a new list holding the default entries followed by the inactive ones, so adding
   * to or removing from it does not change settings; any other storage value gives null.
   */
  public static WatchlistList getWatchlists(WatchlistDatabase$Storage storage)
  {
    WatchlistList batch = null;
    switch (storage)
    {
    case DEFAULT:
      batch = ClientContext.getInstance().getSettings().getDefaultWatchlists();
      break;
    case INACTIVE:
      batch = ClientContext.getInstance().getSettings().getInactiveWatchlists();
      break;
    case GLOBAL:
      batch = new WatchlistList(ClientContext.getInstance().getSettings().getDefaultWatchlists());
      batch.addAll(ClientContext.getInstance().getSettings().getInactiveWatchlists());
      break;
    default:
      break;
    }
    return batch;
  }

  /**
   * Returns the stored instance itself, so changes to it act on the settings list directly.
   */
  @Override
  public Watchlist getById(Integer watchlistId)
  {
    return getById(watchlistId, WatchlistDatabase$Storage.GLOBAL);
  }

  /**
   * Unlike the Integer overload, the result goes through Watchlist.copyOf, so with the switch set
   * the caller gets a copy.
   */
  public Watchlist getById(int watchlistId)
  {
    return Watchlist.copyOf(getById(Integer.valueOf(watchlistId)));
  }

  public Watchlist getByName(String name, WatchlistDatabase$Storage storage)
  {
    return Watchlist.copyOf(getWatchlists(storage).findByName(name));
  }

  public Watchlist getByName(String name)
  {
    return Watchlist.copyOf(getWatchlists(WatchlistDatabase$Storage.GLOBAL).findByName(name));
  }

  public String truncateName(String name)
  {
    // The name, this database and the number 40 are handed to NameFormatter, which produces the
    // result.
    return new NameFormatter(this, name, 40).format();
  }

  public Watchlist getById(Integer watchlistId, WatchlistDatabase$Storage storage)
  {
    return getWatchlists(storage).findById(watchlistId);
  }

  public Watchlist getByContentId(long contentId, WatchlistDatabase$Storage storage)
  {
    return getWatchlists(storage).findByContentId(contentId);
  }

  public Watchlist getByNameExact(String name)
  {
    return getByNameMatching(name, false);
  }

  /**
   * Searches only DEFAULT storage; with ignoreCase false it falls back to the exact findByName.
   */
  public Watchlist getByNameMatching(String name, boolean ignoreCase)
  {
    return getWatchlists(WatchlistDatabase$Storage.DEFAULT).findByNameMatching(name, ignoreCase);
  }

  public void save(Watchlist watchlist)
  {
    saveWith(watchlist, SaveOptions.DEFAULT);
  }

  /**
   * With an id that matches a stored watchlist, this is an update; a null or unknown id leads to
   * an insert with a new id. Unchanged content returns at once and fires no event.
   */
  public void saveWith(Watchlist watchlist, SaveOptions saveOptions)
  {
    boolean watchlistExists = false;
    boolean reversed = Watchlist.isReversed();
    Integer watchlistId = watchlist.getId();
    boolean result;
    if (watchlistId != null)
    {
      // The Integer overload is chosen here, so existWatchlist is the stored entry and setContent
      // below updates settings in place.
      Watchlist existWatchlist = getById(watchlistId);
      if (existWatchlist != null)
      {
        ContentDiff diff = new ContentDiff(existWatchlist.getContent(), watchlist.getContent());
        if (diff.isUnchanged())
        {
          return;
        }
        // The stored entry receives this copy() result rather than the caller's content object.
        QuoteMatrixContent source = watchlist.getContent().copy();
        result = diff.isNameChanged();
        if (reversed)
        {
          if (result)
          {
            // The layout follows a rename only when the save options ask for it and the content
            // type is ORDINAL; if no layout has the new name yet, one is cloned from the old
            // layout under that name.
            result = saveOptions.isRenameLayout();
            if (result && QuoteMatrixContent$Type.ORDINAL == source.getType())
            {
              // update the name on the layout so that the diff checks pass ...
              Layout dbLayout = getApp().getLayouts().getByName(existWatchlist.getContent().getLayoutName());
              Layout updatedLayout = getApp().getLayouts().getByName(watchlist.getName());
              if (updatedLayout == null)
              {
                Layout renamedLayout = dbLayout.copy();
                renamedLayout.setName(watchlist.getName());
                getApp().getLayouts().add(renamedLayout);
              }
              source.setLayoutName(watchlist.getName());
              // The diff is recomputed against the content that now has the new layout name, so
              // getOldLayoutName below refers to it.
              diff = new ContentDiff(existWatchlist.getContent(), source);
            }
            existWatchlist.setContent(source);
            watchlistExists = true;
            // From here result means the session is ready, which decides whether the UPDATE event
            // fires.
            result = getApp().getSession().getStatus().isReady();
          }
          else
          {
            existWatchlist.setContent(source);
            watchlistExists = true;
            result = getApp().getSession().getStatus().isReady();
          }
        }

        if (reversed)
        {
          if (result)
          {
            fireChange(new ItemChange<WatchlistItem>(AbstractDatabase.ChangeStateType.UPDATE, existWatchlist,
                saveOptions.getSource()));
          }
          // result is reused once more for whether the name changed. For example, renaming "A" to
          // "B" schedules cleanup of the old layout name, which removes that layout later only if
          // it is unused and unprotected.
          result = diff.isNameChanged();
        }

        if (reversed)
        {
          if (result)
          {
            String diffLabel = diff.getOldLayoutName();
            StringUtils.invokeLater(() -> cleanupLayout(diffLabel));
          }
          // watchlistExists is true on this path, so the insert block below is skipped.
          result = watchlistExists;
        }
      }
      else
      {
        result = watchlistExists;
      }
    }
    else
    {
      result = watchlistExists;
    }

    // Insert path: the next id is written to both the watchlist and its content, and the content's
    // storage picks the target list.
    if (!result)
    {
      watchlist.setId(Integer.valueOf(nextId()));
      watchlist.getContent().setWatchlistId(watchlist.getId().intValue());

      Watchlist dbWatchlist = watchlist;
      if (reversed)
      {
        // With the switch set, a missing layout name defaults to the watchlist name, and the list
        // stores a copy, not the caller's object.
        if (dbWatchlist.getContent().getLayoutName() == null)
        {
          watchlist.getContent().setLayoutName(watchlist.getName());
        }
        dbWatchlist = watchlist.copy();
      }
      getWatchlists(watchlist.getContent().getStorage()).add(dbWatchlist);

      if (getApp().getSession().getStatus().isReady())
      {
        fireChange(new ItemChange<WatchlistItem>(AbstractDatabase.ChangeStateType.INSERT, dbWatchlist,
            saveOptions.getSource()));
      }
    }
  }

  /**
   * eventSource must be a Component or null, since it is cast directly. An unused watchlist is
   * deleted without asking. A used one is confirmed with the user only when a component is given,
   * and the message tag depends on whether there is one usage or several. A used watchlist with a
   * null source is deleted without a prompt.
   */
  public boolean delete(Watchlist watchlist, Object eventSource)
  {
    Component eventSourceComponent = (Component) eventSource;
    boolean reversed = Watchlist.isReversed();
    List cs = OptionComboTable.getUsages(watchlist);
    boolean grantDelete = cs.isEmpty();
    if (reversed)
    {
      if (!grantDelete && eventSourceComponent != null)
      {
        Tag xid = cs.size() > 1 ? Tags.WATCHLIST_IN_USE_MULTIPLE : Tags.WATCHLIST_IN_USE_SINGLE;
        grantDelete = Messages.WATCHLIST_DELETE.confirm(SwingUtilities.getWindowAncestor(eventSourceComponent),
            watchlist.getName(), cs.size(), xid);
        if (!reversed)
        {
          return grantDelete;
        }
        if (!grantDelete)
        {
          // user cancelled the delete
          return false;
        }
      }
      // Removal goes through getById, so the stored instance is removed even when the caller holds
      // a copy.
      getWatchlists(watchlist.getContent().getStorage()).remove(getById(watchlist.getId()));
      fireChange(new ItemChange<WatchlistItem>(AbstractDatabase.ChangeStateType.DELETE, watchlist, eventSource));
      // Layout cleanup and the panel refresh are deferred so that they run after the DELETE event
      // is fired.
      StringUtils.invokeLater(() -> cleanupOnDelete(watchlist));
      grantDelete = true;
    }
    return grantDelete;
  }

  /**
   * With the switch set, an active watchlist that OptionComboTable reports as not used elsewhere
   * is removed and a DELETE event fired. Inactive or still-used watchlists only get a CLOSE event
   * through notifyClosed. With the switch clear, nothing happens.
   */
  public void remove2(Watchlist watchlist, TransparentPanelFactory w)
  {
    boolean notReversed = Watchlist.isNotReversed();
    if (!notReversed)
    {
      if (watchlist.isActive())
      {
        boolean result = OptionComboTable.isUsedElsewhere(watchlist, w);
        if (!result)
        {
          getWatchlists(watchlist.getContent().getStorage()).remove(getById(watchlist.getId()));
          fireChange(new ItemChange<WatchlistItem>(AbstractDatabase.ChangeStateType.DELETE, watchlist, w), true);
          StringUtils.invokeLater(() -> cleanupOnClose(watchlist));
          return;
        }
      }
      notifyClosed(watchlist, w);
    }
  }

  /**
   * A layout is removed only if the application layout check says it is unused and LayoutKeys does
   * not mark it protected; with the switch clear, nothing is removed.
   */
  private static void removeLayoutIfUnused(String layoutName)
  {
    Layout layout = getApp().getLayouts().getByName(layoutName);
    boolean notReversed = Watchlist.isNotReversed();
    boolean inUse = getApp().getLayoutCheck().isLayoutUsed(layout);
    if (!notReversed)
    {
      if (inUse)
      {
        return;
      }
      inUse = LayoutKeys.isProtected(layout);
    }
    if (!notReversed)
    {
      if (!inUse)
      {
        getApp().getLayouts().remove(layout);
      }
    }
  }

  private static void cleanupOnClose(Watchlist watchlist)
  {
    removeLayoutIfUnused(watchlist.getContent().getLayoutName());
    CustomPanels.refresh();
  }

  private static void cleanupOnDelete(Watchlist watchlist)
  {
    removeLayoutIfUnused(watchlist.getContent().getLayoutName());
    CustomPanels.refresh();
  }

  /**
   * A null layout name skips removal, but CustomPanels are still refreshed.
   */
  private static void cleanupLayout(String layoutName)
  {
    if (!Watchlist.isNotReversed())
    {
      if (layoutName != null)
      {
        removeLayoutIfUnused(layoutName);
      }
      CustomPanels.refresh();
    }
  }

  public void notifyClosed(Watchlist watchlist, TransparentPanelFactory w)
  {
    fireChange(new ItemChange<WatchlistItem>(AbstractDatabase.ChangeStateType.CLOSE, watchlist, w), true);
  }

  /**
   * With the switch set, the merged GLOBAL list is scanned and true is returned on the first
   * content using this layout name, or false if none does, including for an empty list. With it
   * clear, only the first entry is compared.
   */
  public boolean isLayoutUsed(Layout layout)
  {
    String layoutName = layout.getName();

    boolean inUse = false;
    boolean notReversed = Watchlist.isNotReversed();
    for (Watchlist watchlist : getWatchlists(WatchlistDatabase$Storage.GLOBAL))
    {
      inUse = layoutName.equals(watchlist.getContent().getLayoutName());
      if (notReversed)
      {
        return inUse;
      }
      if (notReversed)
      {
        return inUse;
      }
      if (inUse)
      {
        return true;
      }
      if (notReversed)
      {
        break;
      }
    }
    return false;
  }

  /**
   * Searches only the storage that the given watchlist's content names, and returns the first
   * entry whose content differs at most by name; with the switch clear, only the first entry is
   * checked.
   */
  public static Watchlist findDuplicate(final Watchlist watchlist)
  {
    boolean reversed = Watchlist.isReversed();
    for (Watchlist existing : getWatchlists(watchlist.getContent().getStorage()))
    {
      ContentDiff diff = new ContentDiff(watchlist.getContent(), existing.getContent());
      if (diff.isSameExceptName())
      {
        return existing;
      }
      if (!reversed)
      {
        break;
      }
    }
    return null;
  }

  @Override
  public boolean isSelfListener(ItemChangeListener<WatchlistItem> eventSource)
  {
    return eventSource == listener;
  }

  /**
   * The listener is built with a null argument and is the object that isSelfListener compares
   * against by reference.
   */
  private final ChangeListener2 listener = new ChangeListener2(null);

  public WatchlistDatabase()
  {
    addListener(listener);
  }

}
