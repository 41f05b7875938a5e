package torlerel;

import jutils.Quantity;

/**
 * One quote of a bond's deep book: its price, the size offered at it (null when the book sends
 * prices only) and the id of the dealer quoting, 0 when not known.
 */
public class OrderRow
{
   private final double price;
   private final Quantity size;
   private final long dealerId;

   public OrderRow(double price, Quantity size)
   {
      this(price, size, 0L);
   }

   public OrderRow(double price, Quantity size, long dealerId)
   {
      this.price = price;
      this.size = size;
      this.dealerId = dealerId;
   }

   public double getPrice()
   {
      return price;
   }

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
