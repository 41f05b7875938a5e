package trader.order.confirm.muni;

/**
 * Takes down the market figures of one comparable bond as a muni quote selection reads them:
 * last, bid and ask with their yields and sizes, depth entries and the last trade date.
 */
public interface secondaryOfferingsKey
{
   void setLast(String last, String lastYield, String lastSize);

   void setBid(String bid, String bidYield, String bidSize);

   void setAsk(String ask, String askYield, String askSize);

   /** A bid depth entry: price and yield. */
   void addDeepData(String key, String value);

   /** An ask depth entry: price and yield. */
   void addDepthEntry(String key, String value);

   void setLastTradeDate(String date);

   default void recordLast(String last, String lastYield, String lastSize)
   {
      setLast(last, lastYield, lastSize);
   }

   default void recordBid(String bid, String bidYield, String bidSize)
   {
      setBid(bid, bidYield, bidSize);
   }

   default void recordAsk(String ask, String askYield, String askSize)
   {
      setAsk(ask, askYield, askSize);
   }

   default void recordDeepBid(String price, String yield)
   {
      addDeepData(price, yield);
   }

   default void recordDeepAsk(String price, String yield)
   {
      addDepthEntry(price, yield);
   }

   default void recordLastDate(String date)
   {
      setLastTradeDate(date);
   }
}
