package torlerel;

/**
 * The side of a bond's deep book a quote is on.
 */
public enum MuniDeepBookData$Type
{
   BID,
   ASK;

   /** The side of a book record: positive record values are bids, negative ones asks. */
   public static MuniDeepBookData$Type ofValue(long value)
   {
      return value < 0 ? ASK : BID;
   }
}
