/*
 * Matches a time period whose end is at or after a fixed threshold in milliseconds. The end is the
 * date range's last instant when the period has a date range, otherwise the time range end.
 */
package solleza.settings;

final class EndTimeAtLeast
  implements TimePeriodFilter
{
  final long threshold;

  EndTimeAtLeast(long paramLong)
  {
    this.threshold = paramLong;
  }

  @Override
  public boolean matches(TimePeriodData paramTimePeriodData)
  {
    int[] arrayOfInt = ChartSetting.controlFlags();
    long l1;

    if ((arrayOfInt != null) && paramTimePeriodData.hasDateRange())
      l1 = paramTimePeriodData.dateRange().lastMillis();
    else
      l1 = paramTimePeriodData.timeRange().endMillis();

    long l2 = this.threshold;
    // Example: threshold 1000 with end 1000 gives 0, which becomes 1 and matches; end 999 gives
    // -1, which becomes 0 and does not match.
    int j = l1 < l2 ? -1 : l1 == l2 ? 0 : 1;

    if (arrayOfInt != null)
      j = j >= 0 ? 1 : 0;

    return (j & 0x1) != 0;
  }
}
