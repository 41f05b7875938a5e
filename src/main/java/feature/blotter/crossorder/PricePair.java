/*
 * An immutable pair of long values, low and high, compared field by field.
 */
package feature.blotter.crossorder;

final class PricePair {

    private final long low;
    private final long high;

    public PricePair( long low, long high )
    {
      this.low = low;
      this.high = high;
    }

    @Override
    public boolean equals( Object obj )
    {
         if (this == obj)
         {
            return true;
         }

         if (!( obj instanceof PricePair ))
         {
            return false;
         }

      PricePair rhs = (PricePair) obj;
      boolean result = low == rhs.low && high == rhs.high;
      return result;
    }

    @Override
    public int hashCode()
    {
      // Hashes the sum, so equal pairs always get equal hashes. Pairs with the same sum, such as 2
      // and 5 or 3 and 4, share a hash but are not equal.
      return Long.hashCode(low + high);
    }

    /**
     * Static readers through which CrossOrderComparator gets the two ids.
     */
    static long getLow( PricePair pair )
    {
      return pair.low;
    }

    static long getHigh( PricePair pair )
    {
      return pair.high;
    }
}
