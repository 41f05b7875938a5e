package feature.market;

import belvalio.SizeDisplayType;

import java.awt.Component;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;
import jclient.Order;

import jutils.Quantity;
import jutils.StringUtils;

import norrivio.Attribute;

import talnozo.Fraction;
import talnozo.JMarketRule$SizeFormattingMode;
import talnozo.MarketRules;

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

   /** Colours the component by the last trade's tick: up-colour text after a rise, down-colour after a fall. */
   default void applyColors(Component component) {
      UpdateType tick = getLastUpdateType();
      if (tick == UpdateType.UP_TICK) {
         component.setForeground(jutils.ColorPalette.UP);
      } else if (tick == UpdateType.DOWN_TICK) {
         component.setForeground(jutils.ColorPalette.DOWN);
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

   // ---- state of the display

   /** Whether the display is turned on. */
   boolean getEnabled();

   void setEnabled(boolean value);

   /** Whether stepping through sizes stays within the size limits. */
   boolean isLimited();

   void setLimited(boolean limited);

   // ---- ticks of sizes and prices

   default UpdateType getBidSizeTick() {
      return UpdateType.ZERO_TICK;
   }

   default UpdateType getAskSizeTick() {
      return UpdateType.ZERO_TICK;
   }

   default UpdateType getBidTick() {
      return getBidUpdateType();
   }

   default UpdateType getAskTick() {
      return getAskUpdateType();
   }

   default UpdateType getLastTick() {
      return getLastUpdateType();
   }

   // ---- orders

   /** The order's size as text, rounded to ticks when asked. */
   default String formatQuantity(Order order, boolean roundTicks) {
      return order.getSizeText(roundTicks);
   }

   default Fraction getQuantityFraction(Order order, boolean roundTicks) {
      return order.getSizeFraction(roundTicks);
   }

   default String getOrderDescription(Order order) {
      return order.getDescription();
   }

   default String getOrderText(Order order) {
      return formatQuantity(order, false);
   }

   default String getOrderTextWithFlag(Order order, boolean roundTicks) {
      return formatQuantity(order, roundTicks);
   }

   default Fraction getOrderFraction(Order order, boolean roundTicks) {
      return getQuantityFraction(order, roundTicks);
   }

   default String getSubmitQuantityText() {
      return formatSubmitQuantity(true);
   }

   default String getSubmitText() {
      return getSubmitQuantityText();
   }

   /** Text of an empty size cell. */
   default String getBlankText(boolean tenLots) {
      return "";
   }

   default String getBlankTextOnFlag(boolean tenLots) {
      return getBlankText(tenLots);
   }

   // ---- input

   /** Whether the character may be typed into a size; digits and separators by default. */
   default boolean isValidInput(Fraction current, char c) {
      return Character.isDigit(c) || c == '.' || c == ',' || c == '-';
   }

   default boolean isValidPartialInput(Fraction current, char c) {
      return isValidInput(current, c);
   }

   /** Same as normalizeFraction. */
   default Fraction a(Fraction fraction) {
      return normalizeFraction(fraction);
   }

   // ---- numbers

   default long toTicks(Quantity quantity) {
      return StringUtils.quantityToLong(quantity);
   }

   default long toTicks(double value) {
      return StringUtils.doubleToLong(value);
   }

   default long toLongPrice(double value) {
      return toTicks(value);
   }

   default long toLongQuantity(Quantity quantity) {
      return toTicks(quantity);
   }

   default Object toIntegerValue(Quantity value) {
      return value == null ? null : value.intValue();
   }

   default Object toDoubleValue(Quantity value) {
      return value == null ? null : value.doubleValue();
   }

   default Object toDisplayValue(Quantity value) {
      return toDoubleValue(value);
   }

   default Quantity copyQuantity(Quantity quantity) {
      return Quantity.copyOf(quantity);
   }

   /** The quantity that stands for "no size". */
   default Quantity getNullQuantity() {
      return Quantity.UNSET;
   }

   default Quantity getNullQuantityLow() {
      return getNullQuantity();
   }

   default Quantity getNullQuantityHigh() {
      return getNullQuantity();
   }

   /** Sizes are kept as given unless a display says otherwise. */
   default Quantity normalizeQuantity(Quantity quantity) {
      return quantity;
   }

   default Quantity normalizePrice(Quantity price) {
      return price;
   }

   default Quantity roundPrice(Quantity price) {
      return price;
   }

   // ---- text

   default String format(int size) {
      return formatQuantityValue(Quantity.of((long) size));
   }

   default String formatQuantity(Fraction size) {
      return Fraction.isValid(size) ? formatQuantity(size.toQuantity()) : StringUtils.NO_VALUE;
   }

   /** A size given in whole units. */
   default String formatPrice(long size) {
      return formatQuantity(Quantity.of(size));
   }

   default String formatQuantityValue(Quantity quantity) {
      return formatQuantity(quantity);
   }

   default String formatQuantityText(Quantity quantity) {
      return formatQuantity(quantity);
   }

   default String formatQuantityWithMode(Quantity quantity, JMarketRule$SizeFormattingMode mode) {
      return formatQuantity(quantity);
   }

   default String formatPriceForDisplay(Quantity value) {
      return formatPrice(value);
   }

   default String formatPriceWithMode(Quantity value) {
      return formatPrice(value);
   }

   default String formatTicks(Quantity value) {
      return formatPrice(value);
   }

   default String formatFractionSize(Contract2 contract, Fraction fraction) {
      return formatFraction(contract, fraction);
   }

   default String formatFractionQuantity(Contract2 contract, Fraction fraction) {
      return formatFraction(contract, fraction);
   }

   /** The number format sizes are typed and shown in. */
   default NumberFormat getSizeFormat() {
      return MarketRules.SIZE_FORMAT;
   }

   /** Displays that support them say so. */
   default boolean supportsDollarQuantity() {
      return false;
   }

   default boolean supportsCompact() {
      return false;
   }

   // ---- components

   /** Gives the component the font sizes are shown in. */
   void applyFont(Component component);

   default void decorate(Component component) {
      applyFont(component);
   }

   // ---- choices

   /** Size choices for the contract: steps of the size rules' increment around the start size, above zero, highest first. */
   default List<? extends Object> createChoices(Contract2 contract, talnozo.SizeRules sizeRules, Quantity start) {
      talnozo.SizeRules rules = sizeRules != null ? sizeRules : talnozo.SizeRules.DEFAULT;
      double increment = rules.getIncrement().doubleValue();
      if (!(increment > 0)) {
         increment = 1;
      }
      Quantity base = Quantity.isValid(start) ? start : Quantity.of(rules.getLotSize().doubleValue());
      List<LabeledValue<Quantity>> choices = new ArrayList<>();
      for (int step = 9; step >= -9; step--) {
         double size = base.doubleValue() + step * increment;
         if (size > 0) {
            Quantity q = Quantity.of(size);
            choices.add(new LabeledValue<>(q, formatQuantity(q)));
         }
      }
      return choices;
   }

   /** Steps of the rule's tick around the start price, above zero, highest first. */
   default List<LabeledValue<Quantity>> buildKeyedPriceLadder(Contract2 contract, MarketRules rules, Quantity start) {
      List<LabeledValue<Quantity>> ladder = new ArrayList<>();
      if (!Quantity.isValid(start)) {
         return ladder;
      }
      double tick = rules == null ? 0 : rules.getTickSize(start.doubleValue());
      if (!(tick > 0)) {
         ladder.add(new LabeledValue<>(start, formatPrice(start)));
         return ladder;
      }
      for (int step = 9; step >= -9; step--) {
         double price = start.doubleValue() + step * tick;
         if (price > 0) {
            Quantity q = Quantity.of(price);
            ladder.add(new LabeledValue<>(q, formatPrice(q)));
         }
      }
      return ladder;
   }

   /** The size choices offered for the order around the given size: the ladder of its contract. */
   default List<LabeledValue<Quantity>> getSizes(Order order, MarketRules rules, Quantity start) {
      return buildKeyedPriceLadder(order == null ? null : order.contract(), rules, start);
   }

   /** The kind of this display; the same as getDisplayType. */
   default SizeDisplayType getMode() {
      return getDisplayType();
   }

   /** A size as a face value amount; plain displays show it as a size. */
   default String formatFaceValue(Quantity value) {
      return formatQuantity(value);
   }

   /** Same as normalizeFraction. */
   default Fraction normalize(Fraction fraction) {
      return normalizeFraction(fraction);
   }

   /** The number format the display's sizes are typed and shown in; the same as getSizeFormat. */
   default NumberFormat getModel() {
      return getSizeFormat();
   }

   /** The quantity choices of a size field: steps of the increment around the quantity, above zero, highest first. */
   default List<LabeledValue<Quantity>> buildChoices(Contract2 contract, Fraction increment, Quantity quantity) {
      double step = Fraction.isValid(increment) ? increment.toDouble() : 1;
      if (!(step > 0)) {
         step = 1;
      }
      List<LabeledValue<Quantity>> choices = new ArrayList<>();
      double base = Quantity.isValid(quantity) ? quantity.doubleValue() : step;
      for (int i = 9; i >= -9; i--) {
         double size = base + i * step;
         if (size > 0) {
            Quantity q = Quantity.of(size);
            choices.add(new LabeledValue<>(q, formatQuantity(q)));
         }
      }
      return choices;
   }

   /** The choice standing for the quantity among the choices; the same as selectionFor. */
   default Object findChoice(Quantity quantity) {
      return selectionFor(quantity);
   }

   /** The display sizes offered for the order around the given size, up to maxSize: the size ladder of its contract. */
   default List<LabeledValue<Quantity>> getDisplaySizes(Order order, MarketRules rules, Quantity start, int maxSize) {
      return buildKeyedSizeLadder(order == null ? null : order.contract(), rules, start, maxSize);
   }

   default List<? extends Object> buildPriceLadder(Contract2 contract, MarketRules rules, Quantity start) {
      return buildKeyedPriceLadder(contract, rules, start);
   }

   /** Steps of the size increment around the base size, above zero and up to maxSize. */
   default List<LabeledValue<Quantity>> buildKeyedSizeLadder(Contract2 contract, MarketRules rules, Quantity base, int maxSize) {
      List<LabeledValue<Quantity>> ladder = new ArrayList<>();
      if (!Quantity.isValid(base)) {
         return ladder;
      }
      double increment = rules == null ? 1 : Math.max(1, rules.getTickSize(base.doubleValue()));
      for (int step = 9; step >= -9; step--) {
         double size = base.doubleValue() + step * increment;
         if (size > 0 && size <= maxSize) {
            Quantity q = Quantity.of(size);
            ladder.add(new LabeledValue<>(q, formatQuantity(q)));
         }
      }
      return ladder;
   }

   default List<? extends Object> buildSizeLadder(Contract2 contract, MarketRules rules, Quantity base, int maxSize) {
      return buildKeyedSizeLadder(contract, rules, base, maxSize);
   }

   /** The display size choices of an order of the total size: the size ladder around base, up to maxSize and the total size. */
   default List<LabeledValue<Quantity>> getChoices(Fraction totalSize, MarketRules rules, Quantity base, int maxSize) {
      int limit = maxSize;
      if (Fraction.isValid(totalSize)) {
         limit = (int) Math.min(limit, Math.floor(totalSize.toDouble()));
      }
      return buildKeyedSizeLadder(null, rules, base, limit);
   }

   default List<? extends Object> buildComboValuesWithLimit(Contract2 contract, MarketRules rules, Quantity size, int limit) {
      return buildSizeLadder(contract, rules, size, limit);
   }

   default List<LabeledValue<Quantity>> buildComboEntriesWithLimit(Contract2 contract, MarketRules rules, Quantity size, int limit) {
      return buildKeyedSizeLadder(contract, rules, size, limit);
   }

   default List<? extends Object> getSizeChoices(Contract2 contract, MarketRules rules, Quantity base, int maxSize) {
      return buildSizeLadder(contract, rules, base, maxSize);
   }

   default List<LabeledValue<Quantity>> getLabeledSizeChoices(Contract2 contract, MarketRules rules, Quantity base, int maxSize) {
      return buildKeyedSizeLadder(contract, rules, base, maxSize);
   }

   default List<? extends Object> getSizeChoices(Contract2 contract, MarketRules rules, Quantity base) {
      return getSizeChoices(contract, rules, base, Integer.MAX_VALUE);
   }

   default List<LabeledValue<Quantity>> getLabeledSizeChoices(Contract2 contract, MarketRules rules, Quantity base) {
      return getLabeledSizeChoices(contract, rules, base, Integer.MAX_VALUE);
   }

   /** The choice of a size list that stands for the quantity: its entry among the size choices. */
   default Object selectionFor(Quantity quantity) {
      return Quantity.isValid(quantity) ? new LabeledValue<>(quantity, formatQuantity(quantity)) : null;
   }

   // ---- short names some views use

   /** The bid size as shown; blank while unknown. */
   default String bid() {
      Quantity size = getBidSize();
      return Quantity.isValid(size) ? format(size) : StringUtils.BLANK;
   }

   /** The ask size as shown; blank while unknown. */
   default String ask() {
      Quantity size = getAskSize();
      return Quantity.isValid(size) ? format(size) : StringUtils.BLANK;
   }

   default String bidText() {
      return bid();
   }

   default String askText() {
      return ask();
   }

   /**
    * The bid size: a normal display's snapshot holds it (its bid price is the quote's); other displays,
    * and the face value display (its bid is the size's face value amount), quote sizes as their bid.
    */
   default Quantity getBidSize() {
      return this instanceof NormalSizeDisplay && !(this instanceof FaceValueDisplay) ? ((NormalSizeDisplay) this).getRecord().getBidSize() : getBidPrice();
   }

   default Quantity getAskSize() {
      return this instanceof NormalSizeDisplay && !(this instanceof FaceValueDisplay) ? ((NormalSizeDisplay) this).getRecord().getAskSize() : getAskPrice();
   }

   default String format(Quantity quantity) {
      return formatQuantity(quantity);
   }

   default String format(double value) {
      return formatPrice(value);
   }

   default SizeDisplayType getSizeDisplayType() {
      return getDisplayType();
   }

   /** Same as getDisplayType. */
   default SizeDisplayType a() {
      return getDisplayType();
   }

   /** Same as format(int). */
   default String a(int size) {
      return format(size);
   }
}
