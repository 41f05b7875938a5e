package feature.configure.data_holders;

/**
 * A time of day as the settings keep it: the clock time and the half of the day, as in
 * "09:30,PM". Text without a period counts as morning.
 */
final class TimeSetting
{
  private final String time;
  private final boolean am;

  private TimeSetting(String time, boolean am)
  {
    this.time = time;
    this.am = am;
  }

  /** Reads "hh:mm,AM" or "hh:mm,PM"; null or empty text gives an empty morning time. */
  static TimeSetting parse(String text)
  {
    if (text == null || text.trim().isEmpty())
    {
      return new TimeSetting("", true);
    }
    int comma = text.lastIndexOf(',');
    if (comma < 0)
    {
      return new TimeSetting(text.trim(), true);
    }
    String period = text.substring(comma + 1).trim();
    return new TimeSetting(text.substring(0, comma).trim(), !"PM".equalsIgnoreCase(period));
  }

  /** The clock time, without the period. */
  String getTime()
  {
    return time;
  }

  /** True for a morning time. */
  boolean isAm()
  {
    return am;
  }

  @Override
  public String toString()
  {
    return time + "," + (am ? "AM" : "PM");
  }
}
