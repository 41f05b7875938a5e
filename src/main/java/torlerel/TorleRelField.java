package torlerel;

/**
 * A field of generic tick data a subscriber can ask a contract's tick registry for.
 */
public interface TorleRelField
{
   /** The historical volatility of the underlying. */
   TorleRelField HISTORICAL_VOLATILITY = TorleRelType.HISTORICAL_VOLATILITY;

   /** The server's tick id of the field; -1 while not known. */
   int getTickId();

   String getName();

   /** The field of a tick type. */
   static TorleRelField of(Sentinel type)
   {
      return new TorleRelField()
      {
         @Override
         public int getTickId()
         {
            return type.getTickId();
         }

         @Override
         public String getName()
         {
            return type.getName();
         }

         @Override
         public String toString()
         {
            return type.toString();
         }
      };
   }
}
