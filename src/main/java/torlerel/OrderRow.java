package torlerel;

import jutils.Quantity;

/**
 * One quote of a bond's deep book: its price, the size offered at it (null when the book sends
 * prices only) and the id of the dealer quoting, 0 when not known.
 */
public class OrderRow implements QuoteLevel
{
   private final double price;
   private final Quantity size;
   private final long dealerId;
   private final String exchange;

   public OrderRow(double price, Quantity size)
   {
      this(price, size, 0L);
   }

   public OrderRow(double price, Quantity size, long dealerId)
   {
      this(price, size, dealerId, null);
   }

   public OrderRow(double price, Quantity size, long dealerId, String exchange)
   {
      this.price = price;
      this.size = size;
      this.dealerId = dealerId;
      this.exchange = exchange;
   }

   /** The exchange the quote came from; null when the book does not say. */
   @Override
   public String getExchange()
   {
      return exchange;
   }

   @Override
   public double getPrice()
   {
      return price;
   }

   @Override
   public Quantity getSize()
   {
      return size;
   }

   public long getDealerId()
   {
      return dealerId;
   }

   @Override
   public String toString()
   {
      return (size != null ? size + "@" : "") + price;
   }
}
