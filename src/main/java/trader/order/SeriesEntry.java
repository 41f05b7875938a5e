package trader.order;

/** One status step in the series of updates an order goes through. */
public class SeriesEntry
{
  private final String status;
  private final long time;

  public SeriesEntry(String status, long time)
  {
    this.status = status;
    this.time = time;
  }

  public String getStatus()
  {
    return status;
  }

  public long getTime()
  {
    return time;
  }
}
