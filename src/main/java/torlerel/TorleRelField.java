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
            int index = Integer.parseInt(name.substring(HIST_VOL_PREFIX.length()));
            if (index >= 1 && index <= HIST_VOL_DAYS.length)
            {
               return HIST_VOL_DAYS[index - 1];
            }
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

   /** The days covered by HIST_VOL_1 to HIST_VOL_7, in that order. */
   int[] HIST_VOL_DAYS = {10, 30, 60, 90, 120, 150, 180};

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
