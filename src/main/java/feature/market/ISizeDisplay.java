package feature.market;

import belvalio.SizeDisplayType;

import jclient.Contract2;
import jclient.Order;

import jutils.Quantity;

import norrivio.Attribute;

import talnozo.Fraction;

/**
 * How sizes and prices of one contract are shown and entered: as plain numbers, as lots, or
 * not at all. Also tells which way the last bid, ask and trade moved, so cells can colour them.
 */
public interface ISizeDisplay {

   /** The way a value moved at its last update. */
   enum UpdateType {
      ZERO_TICK,
      UP_TICK,
      DOWN_TICK,
      NOTIFICATION,
      BADGE;

      /** The tick for a change from the previous to the new value. */
      public static UpdateType of(double previous, double current) {
         if (Double.isNaN(previous) || Double.isNaN(current) || previous == current) {
            return ZERO_TICK;
         }
         return current > previous ? UP_TICK : DOWN_TICK;
      }

      public boolean isTick() {
         return this == UP_TICK || this == DOWN_TICK;
      }
   }

   SizeDisplayType getDisplayType();

   String getBidText();

   String getAskText();

   String getLastText();

   String formatPrice(double price);

   String formatPrice(Quantity price);

   String formatTicks(long ticks);

   String formatAttribute(Order order, Attribute<?> attribute);

   String formatFraction(Contract2 contract, Fraction fraction);

   Fraction normalizeFraction(Fraction fraction);

   Quantity toQuantity(double value);

   /** Displays that track no ticks report none. */
   default UpdateType getBidUpdateType() {
      return UpdateType.ZERO_TICK;
   }

   default UpdateType getAskUpdateType() {
      return UpdateType.ZERO_TICK;
   }

   default UpdateType getLastUpdateType() {
      return UpdateType.ZERO_TICK;
   }

   default UpdateType getVolumeUpdateType() {
      return UpdateType.ZERO_TICK;
   }

   default UpdateType getOpenInterestUpdateType() {
      return UpdateType.ZERO_TICK;
   }

   /** Whether an order of this size may be sent: a defined, positive size. */
   default boolean isSubmittable(Fraction size, char side) {
      return size != null && size.isValid() && size.toDouble() > 0;
   }

   /** Whether an order of this size may be cancelled: any defined size. */
   default boolean isCancellable(Fraction size, char side) {
      return size != null && size.isValid();
   }

   /** The bid as a quantity; NaN for displays without market data. */
   default Quantity getBidPrice() {
      return toQuantity(Double.NaN);
   }

   default Quantity getAskPrice() {
      return toQuantity(Double.NaN);
   }

   default Quantity getLastPrice() {
      return toQuantity(Double.NaN);
   }

   /** The size an order on the bid (or ask) side would be sent with, as text. */
   default String formatSubmitQuantity(boolean bid) {
      return bid ? getBidText() : getAskText();
   }

   default String formatSubmitTotal(boolean bid) {
      return formatSubmitQuantity(bid);
   }

   /** A cash amount with grouping separators. */
   default String formatCash(long amount) {
      return java.text.NumberFormat.getIntegerInstance().format(amount);
   }

   default String formatQuantity(Quantity quantity) {
      return formatPrice(quantity);
   }
}
