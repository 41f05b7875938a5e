package feature.watchlist;

import java.util.Comparator;

/**
 * Orders the watchlists of a list by name, ignoring case; watchlists with equal names keep the
 * order of their position in the list.
 */
class WatchlistComparator implements Comparator<Watchlist>
{
  private final WatchlistList list;

  WatchlistComparator(WatchlistList list)
  {
    this.list = list;
  }

  @Override
  public int compare(Watchlist a, Watchlist b)
  {
    int result = String.CASE_INSENSITIVE_ORDER.compare(nameOf(a), nameOf(b));
    if (result == 0)
    {
      result = Integer.compare(list.indexOf(a), list.indexOf(b));
    }
    return result;
  }

  private static String nameOf(Watchlist watchlist)
  {
    String name = watchlist == null ? null : watchlist.getName();
    return name == null ? "" : name;
  }
}
