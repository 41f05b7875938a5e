/*
 * Supplies the plain size display: it reads sizes and prices for one contract and view from the
 * market data, rates their movement against a stored baseline or the previous snapshot as up, down
 * or zero ticks, turns sizes, fractions and submit quantities into text, and builds ladders of
 * candidate sizes. All readings go through getBook and getRecord, which look the data up again on
 * each call, so the class keeps no copy of it. One static compact flag, shared by every instance
 * and false after class loading, switches most methods to short paths that skip validation and
 * return fewer or no entries. The enabled flag is read only by the two price-ladder builders,
 * where it allows the generated size steps.
 */
package feature.market;

import ia.ExerciseRules;

import jalrotor.ExpiryFilter;

import norrivio.Attribute;

import java.awt.Component;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;
import jclient.InstrumentState;
import jclient.TopView;
import jclient.order.CalculationIntent;
import jclient.record.KeepAlivePreference;
import jclient.record.TickBaseline;
import jclient.record.TickSnapshot;

import talnozo.Fraction;
import talnozo.IncrementRule;
import talnozo.JMarketRule$SizeFormattingMode;
import talnozo.MarketRules;

import belvalio.SizeDisplayType;

import jutils.JtsDecimal;
import jutils.JtsDecimal.Precision;
import jutils.Quantity;
import jutils.StringUtils;

import trader.common.PriceCalculator;
import trader.common.ComponentUtils;

public class NormalSizeDisplay implements ISizeDisplay {
	private final Contract2 context;
	private final KeepAlivePreference preference;
	/**
	 * Read only by buildPriceLadder and buildKeyedPriceLadder, where it is one of the conditions
	 * for the generated size steps.
	 */
	private boolean enabled;
	private boolean limited;
	private final TopView view;
	private static final int MAX_LEVELS = 19;
	/**
	 * Shared by every instance. The static initializer at the end of the class sets it to false,
	 * and only setCompactMode changes it.
	 */
	private static boolean compactMode;
	/**
	 * The pattern prints at least one integer digit and up to sixteen fraction digits, drops
	 * trailing zeros and uses no grouping, so submit amounts show their full precision.
	 */
	private static final DecimalFormat DECIMAL_FORMAT = new jutils.ExactDecimalFormat("0.################");

	protected Contract2 getContext() {
		return context;
	}

	protected KeepAlivePreference getPreference() {
		return preference;
	}

	@Override
	public boolean getEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean value) {
		enabled = value;
	}

	@Override
	public boolean isLimited() {
		return limited;
	}

	@Override
	public void setLimited(boolean value) {
		limited = value;
	}

	/** The size format of the view's contract. */
	@Override
	public java.text.NumberFormat getSizeFormat() {
		return jalrotor.ExpiryFilter.getSizeFormat(getContext());
	}

	/**
	 * Each call takes a new snapshot of the book for this view. The tick methods call it once and
	 * reuse the result, so their comparisons work on a single snapshot.
	 */
	protected TickSnapshot getRecord() {
		return getBook().getSnapshot(view);
	}

	/**
	 * The market state is looked up through the keep-alive preference on each call rather than
	 * held in a field.
	 */
	protected InstrumentState getBook() {
		return context.getMarketData().getState(preference);
	}

	protected static ClientContext getGlobalConfig() {
		return ClientContext.getInstance();
	}

	public NormalSizeDisplay(Contract2 context, TopView view, KeepAlivePreference preference) {
		this.context = context;
		this.view = view;
		this.preference = preference;
	}

	@Override
	public String toString() {
		return "NormalSizeDisplay for [" + context.getDisplayName() + "]";
	}

	@Override
	public SizeDisplayType getDisplayType() {
		return SizeDisplayType.NORMAL;
	}

	/**
	 * Compares the live bid size from the book with the baseline bid size. Outside compact mode, a
	 * zero baseline or an unchanged size gives ZERO_TICK. Otherwise the absolute sizes decide the
	 * result.
	 */
	@Override
	public ISizeDisplay.UpdateType getBidSizeTick() {
		InstrumentState state = getBook();
		boolean compact = isCompactMode();
		TickBaseline record = context.getMarketData().getBaseline();
		long value = record.getBidSize();
		// Outside compact mode, value leaves this block as 0 when the baseline is zero or equals
		// the live size, and as 1 when they differ. The break keeps a zero baseline at 0 without
		// reading the book.
		changed: {
			if (!compact) {
				if (value == 0) {
					break changed;
				}
				value = state.getBidSize();
			}
			if (!compact) {
				value = value != record.getBidSize() ? 1 : 0;
			}
		}
		if (!compact) {
			if (value == 0) {
				return ISizeDisplay.UpdateType.ZERO_TICK;
			}
			value = Math.abs(state.getBidSize());
		}
		// Example: baseline 500 and live 700 give UP_TICK, and live 300 gives DOWN_TICK. In
		// compact mode value is still the baseline size, which never exceeds its own absolute
		// value, so the result is DOWN_TICK.
		return value > Math.abs(record.getBidSize()) ? ISizeDisplay.UpdateType.UP_TICK : ISizeDisplay.UpdateType.DOWN_TICK;
	}

	/**
	 * Applies the same rules as getBidSizeTick to ask sizes, testing the inverted flag instead.
	 */
	@Override
	public ISizeDisplay.UpdateType getAskSizeTick() {
		boolean notCompact = isNotCompactMode();
		InstrumentState state = getBook();
		TickBaseline record = context.getMarketData().getBaseline();
		long value = record.getAskSize();
		changed: {
			if (notCompact) {
				if (value == 0) {
					break changed;
				}
				value = state.getAskSize();
			}
			if (notCompact) {
				value = value != record.getAskSize() ? 1 : 0;
			}
		}
		if (notCompact) {
			if (value == 0) {
				return ISizeDisplay.UpdateType.ZERO_TICK;
			}
			value = Math.abs(state.getAskSize());
		}
		return value > Math.abs(record.getAskSize()) ? ISizeDisplay.UpdateType.UP_TICK : ISizeDisplay.UpdateType.DOWN_TICK;
	}

	@Override
	public Quantity getBidPrice() {
		TickSnapshot record = getRecord();
		return record.getBidValue();
	}

	@Override
	public String getBidText() {
		TickSnapshot record = getRecord();
		return record.getBidText();
	}

	/**
	 * Compares the snapshot's bid with the previous snapshot's bid. Outside compact mode, a
	 * missing previous snapshot, a null current value or an unset previous value gives ZERO_TICK,
	 * and otherwise compareTo decides. In compact mode, with a previous snapshot present, a set
	 * current bid gives UP_TICK.
	 */
	@Override
	public ISizeDisplay.UpdateType getBidTick() {
		TickSnapshot rec = getRecord();
		TickBaseline previous = rec.getPrevious();
		boolean notCompact = isNotCompactMode();
		Quantity current = rec.getBidValue();
		
		if (previous != null) {
			Quantity checked = current;
			if (notCompact) {
				if (checked == null) {
					return ISizeDisplay.UpdateType.ZERO_TICK;
				}
				checked = previous.getBidValue();
			}
			int comparison = Quantity.isSet(checked) ? 1 : 0;
			if (notCompact) {
				if (comparison == 0) {
					return ISizeDisplay.UpdateType.ZERO_TICK;
				}
				comparison = current.compareTo(previous.getBidValue());
			}
			
			// Only results of exactly -1 and 1 map to a direction. Equality, and any other value
			// compareTo might return, fall through to ZERO_TICK.
			switch (comparison) {
				case -1:
					return ISizeDisplay.UpdateType.DOWN_TICK;
				case 1:
					return ISizeDisplay.UpdateType.UP_TICK;
				default:
					break;
			}
		}
		
		return ISizeDisplay.UpdateType.ZERO_TICK;
	}

	@Override
	public Quantity getAskPrice() {
		TickSnapshot record = getRecord();
		return record.getAskValue();
	}

	@Override
	public String getAskText() {
		TickSnapshot book = getRecord();
		return book.getAskText();
	}

	/**
	 * Applies the same rules as getBidTick to the ask value.
	 */
	@Override
	public ISizeDisplay.UpdateType getAskTick() {
		boolean notCompact = isNotCompactMode();
		TickSnapshot rec = getRecord();
		TickBaseline previous = rec.getPrevious();
		Quantity current = rec.getAskValue();
		
		if (previous != null) {
			Quantity checked = current;
			if (notCompact) {
				if (checked == null) {
					return ISizeDisplay.UpdateType.ZERO_TICK;
				}
				checked = previous.getAskValue();
			}
			int comparison = Quantity.isSet(checked) ? 1 : 0;
			if (notCompact) {
				if (comparison == 0) {
					return ISizeDisplay.UpdateType.ZERO_TICK;
				}
				comparison = current.compareTo(previous.getAskValue());
			}
			
			switch (comparison) {
				case -1:
					return ISizeDisplay.UpdateType.DOWN_TICK;
				case 1:
					return ISizeDisplay.UpdateType.UP_TICK;
				default:
					break;
			}
		}
		
		return ISizeDisplay.UpdateType.ZERO_TICK;
	}

	@Override
	public Quantity getLastPrice() {
		TickSnapshot record = getRecord();
		return record.getLastValue();
	}

	@Override
	public String getLastText() {
		TickSnapshot record = getRecord();
		return record.getLastText();
	}

	/**
	 * Applies the same rules as getBidTick, comparing against the previous snapshot's last price.
	 */
	@Override
	public ISizeDisplay.UpdateType getLastTick() {
		TickSnapshot rec = getRecord();
		boolean notCompact = isNotCompactMode();
		TickBaseline previous = rec.getPrevious();
		Quantity current = rec.getLastValue();
		
		if (previous != null) {
			Quantity checked = current;
			if (notCompact) {
				if (checked == null) {
					return ISizeDisplay.UpdateType.ZERO_TICK;
				}
				checked = previous.getLastPrice();
			}
			int comparison = Quantity.isSet(checked) ? 1 : 0;
			if (notCompact) {
				if (comparison == 0) {
					return ISizeDisplay.UpdateType.ZERO_TICK;
				}
				comparison = current.compareTo(previous.getLastPrice());
			}
			
			switch (comparison) {
				case -1:
					return ISizeDisplay.UpdateType.DOWN_TICK;
				case 1:
					return ISizeDisplay.UpdateType.UP_TICK;
				default:
					break;
			}
		}
		
		return ISizeDisplay.UpdateType.ZERO_TICK;
	}

	@Override
	public String formatQuantity(Order order, boolean roundTicks) {
		return order.getSizeText(roundTicks);
	}

	@Override
	public Fraction getQuantityFraction(Order order, boolean roundTicks) {
		return order.getSizeFraction(roundTicks);
	}

	/**
	 * Looks up the order's own attribute of the same class as attr and formats it with the
	 * contract's market rules. Outside compact mode, an order without such an attribute yields an
	 * empty string.
	 */
	@Override
	public String formatAttribute(Order order, Attribute<?> attr) {
		MarketRules rules = order.getContract().getMarketRules();
		Attribute attribute = order.getAttributes().find(attr.getClass());
		return isNotCompactMode() && attribute == null ?  "" : attribute.format(rules, order);
	}

	@Override
	public long toTicks(Quantity qty) {
		return StringUtils.quantityToLong(qty);
	}

	@Override
	public long toTicks(double val) {
		return StringUtils.doubleToLong(val);
	}

	/**
	 * Outside compact mode, invalid input gives NO_VALUE. Contracts sized in whole units, or whose
	 * settings forbid fractional size, print the value as a long. Otherwise a value within 1e-9 of
	 * its rounding prints as a long and any other value goes through the size format. Example with
	 * fractions allowed: 2.5 uses the size format, while 3.0000000001 prints as the long from
	 * doubleToLong. In compact mode a valid price prints as a long and an invalid one goes through
	 * the size format.
	 */
	@Override
	public String formatPrice(double price) {
		boolean compact = isCompactMode();
		boolean check = StringUtils.isValid(price);
		
		if (!compact) {
			if (!check) {
				return StringUtils.NO_VALUE;
			}
			check = Contract2.isIntegerSized(context);
		}
		
		if (!compact) {
			if (check) {
				return MarketRules.formatLong(StringUtils.doubleToLong(price));
			}
			check = context.getSettings().allowsFractionalSize();
		}
		
		if (!compact) {
			if (!check) {
				return MarketRules.formatLong(StringUtils.doubleToLong(price));
			}
			check = StringUtils.nearlyEqual(price, ExerciseRules.round(price), 1e-09);
		}
		
		if (!check) {
			return ExpiryFilter.getSizeFormat(context).format(price);
		}
		return MarketRules.formatLong(StringUtils.doubleToLong(price));
	}

	/**
	 * Follows formatPrice(double), but picks the size format when the quantity has a fraction
	 * instead of using a tolerance. In compact mode a valid quantity goes through the size format
	 * and an invalid one through quantityToLong.
	 */
	@Override
	public String formatPrice(Quantity quantity) {
		boolean compact = isCompactMode();
		boolean check = Quantity.isValid(quantity);
		
		if (!compact) {
			if (!check) {
				return StringUtils.NO_VALUE;
			}
			check = Contract2.isIntegerSized(context);
		}
		
		if (!compact) {
			if (check) {
				return MarketRules.formatLong(StringUtils.quantityToLong(quantity));
			}
			check = context.getSettings().allowsFractionalSize();
		}
		
		if (!compact) {
			if (!check) {
				return MarketRules.formatLong(StringUtils.quantityToLong(quantity));
			}
			check = quantity.hasFraction();
		}
		
		if (check) {
			return ExpiryFilter.getSizeFormat(context).format(quantity);
		}
		return MarketRules.formatLong(StringUtils.quantityToLong(quantity));
	}

	@Override
	public String formatPriceForDisplay(Quantity value) {
		return formatPrice(value);
	}

	/**
	 * Passes formatSize as the callback, so PriceCalculator prints each size through the
	 * contract's market rules in the mode it requests.
	 */
	@Override
	public String formatPriceWithMode(Quantity normalizedPrice) {
		return PriceCalculator.format(getContext(), normalizedPrice, this::formatSize);
	}

	/**
	 * Only outside compact mode is the size checked with InstrumentState.isValidSize. In compact
	 * mode any long is printed.
	 */
	@Override
	public String formatTicks(long ticks) {
		boolean compact = isCompactMode();
		long value = ticks;
		
		if (!compact) {
			if (!InstrumentState.isValidSize(value)) {
				return StringUtils.NO_VALUE;
			}
		}
		
		return MarketRules.formatLong(value);
	}

	/**
	 * Outside compact mode, an invalid fraction gives NO_VALUE. On a context not sized in whole
	 * units, a valid non-whole fraction prints its decimal through the size format, and every
	 * other valid fraction prints its whole value. Integer sizing is read from the held context.
	 * In compact mode the text is formatInt of 1 or 0, depending on whether the context is
	 * integer-sized.
	 */
	@Override
	public String formatFraction(Contract2 contract, Fraction f) {
		boolean notCompact = isNotCompactMode();
		boolean valid = Contract2.isIntegerSized(context);
		
		if (notCompact) {
			if (!valid) {
				valid = Fraction.isValid(f);
				if (valid) {
					valid = Fraction.isWhole(f);
					if (!valid) {
						return ExpiryFilter.getSizeFormat(context).format(f.getDecimal().toDouble());
					}
					valid = Fraction.isValid(f);
				} else {
					valid = Fraction.isValid(f);
				}
			} else {
				valid = Fraction.isValid(f);
			}
		}
		
		int value = valid ? 1 : 0;
		if (notCompact) {
			if (!valid) {
				return StringUtils.NO_VALUE;
			}
			value = f.getWholeValue();
		}
		return MarketRules.formatInt(value);
	}

	/**
	 * This display returns prices unchanged, and roundPrice and normalizeFraction do the same.
	 */
	@Override
	public Quantity normalizePrice(Quantity price) {
		return price;
	}

	@Override
	public String getOrderDescription(Order order) {
		return order.getDescription();
	}

	/**
	 * Takes sizes from priceCalc.buildSizes, seeded with the start value and the lot size. Outside
	 * compact mode, contracts on exchange size rules use buildSizesWithLimits with the contract's
	 * limits instead. Kept sizes are labelled by formatTicks. When generated steps apply,
	 * formatPrice labels follow for successive LegacySizeSteps.app results, starting from 100. In
	 * compact mode the list comes back empty.
	 */
	@Override
	public List<? extends Object> buildPriceLadder(Contract2 contract, MarketRules priceCalc, Quantity startPrice) {
		boolean compact = isCompactMode();
		int priceTick = contract.getOrderRules().getLotSize().intValue();
		
		Vector data = priceCalc.buildSizes(startPrice.intValue(), new IncrementRule(priceTick), getGlobalConfig().getSizeSettings(), false);
		
		int legacyState = contract.usesExchangeSizeRules() ? 1 : 0;
		
		if (!compact) {
			if (legacyState != 0) {
				data = priceCalc.buildSizesWithLimits(startPrice.intValue(), new IncrementRule(priceTick), getGlobalConfig().getSizeSettings(), contract.getSizeLimits(), false);
			}
			legacyState = enabled ? 1 : 0;
		}
		
		// when enabled and the largest size is below 200, sizes under 100 are replaced by generated steps
		legacy: {
			if (!compact) {
				if (legacyState == 0) {
					break legacy;
				}
				// An empty list clears the flag here, so lastElement is read only when at least
				// one size exists.
				legacyState = data.isEmpty() ? 1 : 0;
			}
			if (!compact) {
				if (legacyState != 0) {
					legacyState = 0;
					break legacy;
				}
				// Example: sizes [25, 50, 100, 150] end in 150, which is below 200, so 25 and 50
				// are dropped and generated steps follow 100 and 150. In compact mode legacyState
				// keeps the exchange-rules value through this block.
				legacyState = (Integer) data.lastElement();
			}
			if (!compact) {
				legacyState = legacyState < 200 ? 1 : 0;
			}
		}
		
		boolean useLegacy = legacyState != 0;
		
		List<String> ladder = new Vector<>();
		
		Iterator iterator = data.iterator();
		while (iterator.hasNext()) {
			Integer size = (Integer) iterator.next();
			if (compact) {
				break;
			}
			if (useLegacy && size < 100) {
				continue;
			}
			ladder.add(formatTicks(size.intValue()));
		}
		
		if (useLegacy) {
			Quantity step = Quantity.valueOf(100L);
			// The loop ends only when LegacySizeSteps.app returns a non-positive quantity. Such a
			// step is never added to the ladder.
			while (Quantity.isPositive(step)) {
				step = LegacySizeSteps.app(false, step, null, null);
				boolean positive = Quantity.isPositive(step);
				if (!compact) {
					if (!positive) {
						continue;
					}
					ladder.add(formatPrice(step));
				}
				if (compact) {
					return ladder;
				}
			}
		}
		
		return ladder;
	}

	/**
	 * Selects sizes exactly as buildPriceLadder does, but each entry pairs the size as a Quantity
	 * with its label, and null labels are skipped.
	 */
	@Override
	public List<LabeledValue<Quantity>> buildKeyedPriceLadder(Contract2 contract, MarketRules priceCalc, Quantity startPrice) {
		boolean notCompact = isNotCompactMode();
		int priceTick = contract.getOrderRules().getLotSize().intValue();
		
		Vector data = priceCalc.buildSizes(startPrice.intValue(), new IncrementRule(priceTick), getGlobalConfig().getSizeSettings(), false);
		
		int legacyState = contract.usesExchangeSizeRules() ? 1 : 0;
		
		if (notCompact) {
			if (legacyState != 0) {
				data = priceCalc.buildSizesWithLimits(startPrice.intValue(), new IncrementRule(priceTick), getGlobalConfig().getSizeSettings(), contract.getSizeLimits(), false);
			}
			legacyState = enabled ? 1 : 0;
		}
		
		// when enabled and the largest size is below 200, sizes under 100 are replaced by generated steps
		legacy: {
			if (notCompact) {
				if (legacyState == 0) {
					break legacy;
				}
				legacyState = data.isEmpty() ? 1 : 0;
			}
			if (notCompact) {
				if (legacyState != 0) {
					legacyState = 0;
					break legacy;
				}
				legacyState = (Integer) data.lastElement();
			}
			if (notCompact) {
				legacyState = legacyState < 200 ? 1 : 0;
			}
		}
		
		boolean useLegacy = legacyState != 0;
		
		List<LabeledValue<Quantity>> pairs = new Vector<>();
		
		Iterator iterator = data.iterator();
		while (iterator.hasNext()) {
			Integer size = (Integer) iterator.next();
			if (!notCompact) {
				break;
			}
			if (useLegacy && size < 100) {
				continue;
			}
			String label = formatTicks(size.intValue());
			if (label != null) {
				pairs.add(new LabeledValue<>(Quantity.valueOf((long) size.intValue()), label));
			}
		}
		
		if (useLegacy) {
			Quantity step = Quantity.valueOf(100L);
			while (true) {
				boolean canIncrement = Quantity.isPositive(step);
				// In compact mode the do-while keeps stepping until a step is not positive and
				// then returns the empty list. Outside compact mode it takes one step per outer
				// pass, so each positive step is labelled.
				do {
					if (!canIncrement) {
						return pairs;
					}
					step = LegacySizeSteps.app(false, step, null, null);
					canIncrement = Quantity.isPositive(step);
				} while (!notCompact);
				if (canIncrement) {
					String label = formatPrice(step);
					if (label != null) {
						pairs.add(new LabeledValue<>(step, label));
					}
				}
			}
		}
		
		return pairs;
	}

	/**
	 * Offsets 9 down to -9 give 19 candidates, largest first, spaced by the increment the
	 * contract's table gives for the base size. Only sizes from 1 to maxSize are kept. Example:
	 * base 100, increment 10 and maxSize 150 yield 150 down to 10, which is 15 labels. In compact
	 * mode the list is empty.
	 */
	@Override
	public List<? extends Object> buildSizeLadder(Contract2 contract, MarketRules canonical, Quantity baseSize, int maxSize) {
		// The cast drops any fractional increment, and the lower bound of 1 stops all candidates
		// from collapsing onto the base.
		int roundBase = Math.max((int) canonical.getIncrementTable().incrementFor(baseSize.doubleValue()), 1);
		
		List<String> ladder = new ArrayList<>();
		
		boolean nonCompact = isNotCompactMode();
		int base = baseSize.intValue();
		
		int offset = 9;
		while (offset > -10) {
			int size = base + offset * roundBase;
			if (nonCompact) {
				if (size <= maxSize && size > 0) {
					ladder.add(formatTicks(size));
				}
				// The offset moves only outside compact mode, so the compact case needs the break
				// below to leave the loop.
				offset--;
			}
			if (!nonCompact) {
				break;
			}
		}
		
		return ladder;
	}

	/**
	 * Uses the same 19 offsets as buildSizeLadder, but adds them to the Quantity itself and labels
	 * entries with formatPrice. An entry is kept when it is above zero and its comparison with
	 * maxSize is not exactly 1.
	 */
	@Override
	public List<LabeledValue<Quantity>> buildKeyedSizeLadder(Contract2 contract, MarketRules canonical, Quantity baseSize, int maxSize) {
		boolean useGran = isNotCompactMode();
		int percentDesired = Math.max((int) canonical.getIncrementTable().incrementFor(baseSize.doubleValue()), 1);
		
		List<LabeledValue<Quantity>> pairs = new ArrayList<>();
		
		int offset = 9;
		while (offset > -10) {
			Quantity size = baseSize.plus((long) (offset * percentDesired));
			if (useGran) {
				if (size.compareTo(Quantity.valueOf((long) maxSize)) != 1) {
					if (size.isAboveZero()) {
						pairs.add(new LabeledValue<>(size, formatPrice(size)));
					}
				}
				offset--;
			}
			if (!useGran) {
				break;
			}
		}
		
		return pairs;
	}

	@Override
	public Object toIntegerValue(Quantity value) {
		return value.intValue();
	}

	@Override
	public Quantity toQuantity(double val) {
		return Quantity.of(val, JtsDecimal.Precision.QUANTITY);
	}

	@Override
	public Fraction normalizeFraction(Fraction fraction) {
		return fraction;
	}

	/**
	 * Outside compact mode the fraction must be valid, positive, whole, and accepted as a quantity
	 * by the order rules for the SUBMIT intent at the given validity level. The checks run in that
	 * order and stop at the first failure. In compact mode only validity is checked.
	 */
	@Override
	public boolean isSubmittable(Fraction fraction, char validityLevel) {
		boolean notCompact = isNotCompactMode();
		boolean fractonNonNull = Fraction.isValid(fraction);
		
		if (notCompact) {
			if (!fractonNonNull) {
				return false;
			}
			fractonNonNull = Fraction.isPositive(fraction);
		}
		if (notCompact) {
			if (!fractonNonNull) {
				return false;
			}
			fractonNonNull = Fraction.isWhole(fraction);
		}
		if (notCompact) {
			if (!fractonNonNull) {
				return false;
			}
			fractonNonNull = getContext().getOrderRules().acceptsQuantity(fraction.getDecimal(), CalculationIntent.SUBMIT, validityLevel);
		}
		
		return fractonNonNull;
	}

	/**
	 * Runs the same checks as isSubmittable, but the last step asks acceptsTotal, still with the
	 * SUBMIT intent.
	 */
	@Override
	public boolean isCancellable(Fraction fraction, char validityLevel) {
		boolean compact = isCompactMode();
		boolean fractonNonNull = Fraction.isValid(fraction);
		
		if (!compact) {
			if (!fractonNonNull) {
				return false;
			}
			fractonNonNull = Fraction.isPositive(fraction);
		}
		if (!compact) {
			if (!fractonNonNull) {
				return false;
			}
			fractonNonNull = Fraction.isWhole(fraction);
		}
		if (!compact) {
			if (!fractonNonNull) {
				return false;
			}
			fractonNonNull = getContext().getOrderRules().acceptsTotal(fraction.getDecimal(), CalculationIntent.SUBMIT, validityLevel);
		}
		
		return fractonNonNull;
	}

	@Override
	public String getSubmitQuantityText() {
		return formatSubmitQuantity(true);
	}

	@Override
	public String formatSubmitQuantity(boolean absolute) {
		// The order rules' submit quantity, signed or absolute as asked, printed with
		// DECIMAL_FORMAT.
		return DECIMAL_FORMAT.format(context.getOrderRules().getQuantity(CalculationIntent.SUBMIT, absolute));
	}

	@Override
	public String formatSubmitTotal(boolean absolute) {
		return DECIMAL_FORMAT.format(context.getOrderRules().getTotal(CalculationIntent.SUBMIT, absolute));
	}

	@Override
	public void applyFont(Component component) {
		component.setFont(ComponentUtils.deriveSizeFont(component.getFont()));
	}

	@Override
	public Quantity roundPrice(Quantity price) {
		return price;
	}

	/**
	 * Serves as the callback in formatPriceWithMode and always passes true to the market rules'
	 * formatSize.
	 */
	private String formatSize(Quantity size, JMarketRule$SizeFormattingMode mode) {
		return getContext().getMarketRules().formatSize(size, true, mode);
	}

	public static boolean isCompactMode() {
		return compactMode;
	}

	public static boolean isNotCompactMode() {
		return !isCompactMode();
	}

	/** Expanded mode is the opposite of compact mode. */
	public static boolean isExpandedMode() {
		return !isCompactMode();
	}

	/** A cash amount with grouping and two decimals. */
	public static String formatAmount(double amount) {
		return StringUtils.formatAmount(amount);
	}

	/**
	 * Changes the mode for every instance at once, including instances already built.
	 */
	public static void setCompactMode(boolean compactMode) {
		NormalSizeDisplay.compactMode = compactMode;
	}

	static {
		// Every run starts in full, non-compact mode.
		NormalSizeDisplay.setCompactMode(false);
	}
}
