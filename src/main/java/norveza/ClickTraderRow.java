package norveza;

import jclient.Contract2;

/**
 * One price level of the click trader's ladder: the price and the bid, ask and last trade sizes
 * the quotes show there.
 */
public class ClickTraderRow {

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
