package trader.order.confirm.muni;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.Contract2;

/**
 * Where a muni quote selection takes down the figures of the comparable bonds it used: each bond
 * gets a recorder. DEFAULT writes them to the log only.
 */
public interface MuniSelectionMode
{
   /** Writes the comparables' figures to the log. */
   MuniSelectionMode DEFAULT = new LogRecorder();

   /** A new recorder for the comparable bond. */
   secondaryOfferingsKey addComparable(Contract2 comparable);

   /** The recorder the figures of the quote's bond go to. */
   default secondaryOfferingsKey getRecorder(Contract2 comparable)
   {
      return addComparable(comparable);
   }

   /** Writes every figure recorded for a bond to the log, at debug level. */
   final class LogRecorder implements MuniSelectionMode
   {
      private static final Logger LOG = LogManager.getLogger(MuniSelectionMode.class);

      @Override
      public secondaryOfferingsKey addComparable(Contract2 comparable)
      {
         String bond = comparable == null ? "?" : comparable.getDisplayName();
         return new secondaryOfferingsKey()
         {
            @Override
            public void setLast(String last, String lastYield, String lastSize)
            {
               LOG.debug("{} last={} yield={} size={}", bond, last, lastYield, lastSize);
            }

            @Override
            public void setBid(String bid, String bidYield, String bidSize)
            {
               LOG.debug("{} bid={} yield={} size={}", bond, bid, bidYield, bidSize);
            }

            @Override
            public void setAsk(String ask, String askYield, String askSize)
            {
               LOG.debug("{} ask={} yield={} size={}", bond, ask, askYield, askSize);
            }

            @Override
            public void addDeepData(String key, String value)
            {
               LOG.debug("{} deep bid {} yield {}", bond, key, value);
            }

            @Override
            public void addDepthEntry(String key, String value)
            {
               LOG.debug("{} deep ask {} yield {}", bond, key, value);
            }

            @Override
            public void setLastTradeDate(String date)
            {
               LOG.debug("{} last trade date {}", bond, date);
            }
         };
      }
   }
}
