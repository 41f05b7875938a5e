package feature.watchlist;

/**
 * Shortens a watchlist name to a maximum length. A cut name ends with "..." and, where the
 * database already holds a watchlist of that name, a number that makes it unique.
 */
class NameFormatter
{
  private static final String ELLIPSIS = "...";

  private final WatchlistDatabase database;
  private final String name;
  private final int maxLength;

  NameFormatter(WatchlistDatabase database, String name, int maxLength)
  {
    this.database = database;
    this.name = name;
    this.maxLength = maxLength;
  }

  public String format()
  {
    if (name == null)
    {
      return null;
    }
    String trimmed = name.trim();
    if (trimmed.length() <= maxLength)
    {
      return trimmed;
    }
    String result = cut(trimmed, "");
    for (int i = 2; database != null && database.getByName(result) != null; i++)
    {
      result = cut(trimmed, " " + i);
    }
    return result;
  }

  /** The start of the text, "..." and the suffix, within the maximum length. */
  private String cut(String text, String suffix)
  {
    int keep = Math.max(0, maxLength - ELLIPSIS.length() - suffix.length());
    return text.substring(0, Math.min(keep, text.length())).trim() + ELLIPSIS + suffix;
  }
}
