package torlerel;

import feature.reuters2.stocks.StockExchange;

/**
 * A generic tick type that comes from one stock exchange: requests of several such sources are
 * joined into one, keyed by the exchanges' codes.
 */
public class SourceHolder extends Sentinel
{
   private final StockExchange exchange;

   public SourceHolder(int tickId, String name, StockExchange exchange)
   {
      super(tickId, name);
      this.exchange = exchange;
   }

   /** The exchange the tick comes from. */
   public StockExchange getExchange()
   {
      return exchange;
   }

   @Override
   public String toString()
   {
      return super.toString() + "@" + (exchange == null ? "" : exchange.getCode());
   }
}
