package torlerel;

import jclient.InstrumentState;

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

   /**
    * The tenor the field covers, in calendar days: the historical volatility fields HIST_VOL_1 to
    * HIST_VOL_7 cover 10, 30, 60, 90, 120, 150 and 180 days; 0 for fields without a tenor.
    */
   default int getPeriod()
   {
      String name = getName();
      if (name != null && name.startsWith(HIST_VOL_PREFIX))
      {
         try
         {
            return histVolDays(Integer.parseInt(name.substring(HIST_VOL_PREFIX.length())));
         }
         catch (NumberFormatException e)
         {
            return 0;
         }
      }
      return 0;
   }

   /** The field's current value in the state; Double.MAX_VALUE when the state holds none. */
   default double extractValue(InstrumentState state)
   {
      int tickId = getTickId();
      return state == null || tickId < 0 ? Double.MAX_VALUE : state.getTickValue(tickId);
   }

   /** The name prefix of the historical volatility tenor fields. */
   String HIST_VOL_PREFIX = "HIST_VOL_";

   /** The days covered by the historical volatility field of the index (1 to 7); 0 for other indexes. */
   private static int histVolDays(int index)
   {
      switch (index)
      {
         case 1: return 10;
         case 2: return 30;
         case 3: return 60;
         case 4: return 90;
         case 5: return 120;
         case 6: return 150;
         case 7: return 180;
         default: return 0;
      }
   }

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
