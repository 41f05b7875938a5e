package norveza;

import jclient.Contract2;

/**
 * One price level of the click trader's ladder: the price and the bid, ask and last trade sizes
 * the quotes show there.
 */
public class ClickTraderRow implements QuoteSource {

   private final Contract2 contract;
   private final double price;
   private long bidSize;
   private long askSize;
   private boolean last;

   public ClickTraderRow(Contract2 contract, double price) {
      this.contract = contract;
      this.price = price;
   }

   public Contract2 getContract() {
      return contract;
   }

   public double getPrice() {
      return price;
   }

   /** The price of the level as a quantity, the key of its volume. */
   public jutils.Quantity getQuantity() {
      return jutils.Quantity.of(price);
   }

   public long getBidSize() {
      return bidSize;
   }

   public long getAskSize() {
      return askSize;
   }

   /** The working orders at this price level, in the order they were attached. */
   private final java.util.List<jclient.Order> orders = new java.util.concurrent.CopyOnWriteArrayList<>();

   /** Shows the order at this price level; an order already here is not added twice. */
   public void attachOrder(jclient.Order order) {
      if (order != null && !orders.contains(order)) {
         orders.add(order);
      }
   }

   /** Takes the order off this price level. */
   public void detachOrder(jclient.Order order) {
      orders.remove(order);
   }

   public boolean hasOrders() {
      return !orders.isEmpty();
   }

   /** The orders of the side at this price level (buy or sell); all of them for another key. */
   public java.util.List<jclient.Order> getOrders(jfix.FixCharUtil side) {
      java.util.List<jclient.Order> result = new java.util.ArrayList<>();
      for (jclient.Order order : orders) {
         if (side == null || (side != jfix.FixCharUtil.BUY && side != jfix.FixCharUtil.SELL)
               || jfix.FixCharUtil.isBuy(order.getSide()) == (side == jfix.FixCharUtil.BUY)) {
            result.add(order);
         }
      }
      return result;
   }

   /** Whether the last trade was at this level. */
   public boolean isLast() {
      return last;
   }

   /** Sets the sizes the quote shows at this level; returns whether any of them changed. */
   boolean setQuote(long bidSize, long askSize, boolean last) {
      boolean changed = this.bidSize != bidSize || this.askSize != askSize || this.last != last;
      this.bidSize = bidSize;
      this.askSize = askSize;
      this.last = last;
      return changed;
   }

   @Override
   public String toString() {
      return "ClickTraderRow[" + price + " " + bidSize + "x" + askSize + "]";
   }
}
