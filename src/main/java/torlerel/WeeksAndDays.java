package torlerel;

/**
 * The look-back periods of rank statistics (implied and historical volatility rank), in weeks
 * and trading days.
 */
public enum WeeksAndDays
{
   WEEKS_13(13),
   WEEKS_26(26),
   WEEKS_52(52);

   /** Trading days in a week. */
   public static final int DAYS_PER_WEEK = 5;

   private final int weeks;

   WeeksAndDays(int weeks)
   {
      this.weeks = weeks;
   }

   public int getWeeks()
   {
      return weeks;
   }

   public int getTradingDays()
   {
      return weeks * DAYS_PER_WEEK;
   }
}
