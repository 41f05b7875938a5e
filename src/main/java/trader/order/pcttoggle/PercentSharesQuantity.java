/*
 * Value holding a percent with its derived amount and share count, plus an optional contract,
 * along with the formatting, range checks and percent arithmetic used by the percent size toggle.
 * Most methods first read a static override flag, initialised false, through isStandard or
 * isOverridden, and the override path takes a shorter branch. Double.MAX_VALUE in percent or
 * amount marks a value that is not available, which formats as NA. A Fraction of the percent is
 * built lazily and cached.
 */
package trader.order.pcttoggle;

import feature.market.LabeledValue;

import jalrotor.AccountNames;

import jclient.Contract2;

import talnozo.Fraction;

import jutils.DecimalFormatter;
import jutils.JtsDecimal;
import jutils.Quantity;
import jutils.StringUtils;

public class PercentSharesQuantity {

	private final static DecimalFormatter wholeFormat = new DecimalFormatter("#0.##"); //$NON-NLS-1$
	private final static DecimalFormatter fractionFormat = new DecimalFormatter("#0.####"); //$NON-NLS-1$

	public final static int MAX_VALID = 1000;
	public final static int MIN_VALID = -200;
	public final static int ZERO_VALUE = 0;
	public final static int ZERO_FLAG = 0;
	public final static int SENTINEL = -100;
	private static final String NOT_AVAILABLE = "NA"; //$NON-NLS-1$

	private final double percent;
	private final double amount;
	private final double shares;
	private final Contract2 context;
	/**
	 * Filled lazily by toFraction; it is volatile so that a value written by one thread is seen by
	 * others.
	 */
	private volatile Fraction fraction;
	/**
	 * Shared by all instances and read by the methods below, so changing it switches their
	 * behaviour process-wide.
	 */
	private static boolean flagOverride;
	
	static {
		setFlagOverride(false);
	}

	public final double getAmount() { return amount; }
	public final double getPercent() { return percent; }
	public final double getShares() { return shares; }

	public PercentSharesQuantity(double percent, double amount, double shares) {
		this.percent = percent;
		this.amount = amount;
		this.shares = shares;
		this.context = null;
	}

	public PercentSharesQuantity(double percent, double amount, double shares,
			Contract2 context) {
		this.percent = percent;
		this.amount = amount;
		this.shares = shares;
		this.context = context;
	}

	public String formatPercent() { 
		return percent != Double.MAX_VALUE ? wholeFormat.format(percent)
				: NOT_AVAILABLE; 
	}

	/**
	 * In standard mode an undefined amount gives NA; otherwise isFractional picks four-decimal
	 * formatting or the floor as a whole number, e.g. 12.7 gives 12. In overridden mode, whether
	 * the amount is defined alone picks the format.
	 */
	public String formatAmount(boolean isFractional) {
		boolean isOverridden = isOverridden();
		boolean useFraction = StringUtils.isDefined(amount);
		if (!isOverridden) {
			if (!useFraction) {
				return NOT_AVAILABLE;
			}
			useFraction = isFractional;
		}
		return useFraction ? fractionFormat.format(amount)
				: ""+(int)Math.floor(amount);
	}

	/**
	 * Math.round rounds half up, e.g. 24.5 gives 25%.
	 */
	public String formatRoundedPercent() { 
		return percent != Double.MAX_VALUE ? ""+(Math.round(percent))+"%"
				: NOT_AVAILABLE; 
	}

	/** Fractional contracts use the contract formatter, amounts below one the account formatter, the rest whole numbers */
	public String formatQuantity() {
		boolean isStandard = PercentSharesQuantity.isStandard();
		int count = Contract2.isNull(context) ? 1 : 0;
		if (isStandard) {
			// A null context skips the fractional check, because count starts at 1 for it.
			if (count == 0) {
				count = context.isFractional() ? 1 : 0;
				if (count != 0) {
					return context.getFormatter().formatPrice(amount);
				}
			}
			// Amounts strictly between 0 and 1, e.g. 0.5, go to the account formatter for the
			// context.
			count = (0.0 < amount) ? -1 : (0.0 == amount) ? 0 : 1;
			if (count < 0) {
				count = (amount < 1.0) ? -1 : (amount == 1.0) ? 0 : 1;
				if (count < 0) {
					return AccountNames.formatterFor(context).format(amount);
				}
			}
			// Any other amount is floored, e.g. 12.9 gives 12, except Double.MAX_VALUE, which maps
			// to Integer.MAX_VALUE and so prints NA.
			count = (amount > Double.MAX_VALUE) ? 1 : (amount == Double.MAX_VALUE) ? 0 : -1;
			count = count != 0 ? (int)Math.floor(amount)
					: Integer.MAX_VALUE;
		}
		if (count == Integer.MAX_VALUE) 
			return NOT_AVAILABLE;
		return ""+count; //$NON-NLS-1$
	}

	/**
	 * In standard mode this builds the Fraction from the percent on the first call and caches it.
	 * In overridden mode only the cached value, possibly null, is returned.
	 */
	public final Fraction toFraction() {
		Fraction value = this.fraction;
		if (!isOverridden()) {
			if (value == null) {
				value = Fraction.of(getPercent());
				this.fraction = value;
			}
		}
		return value;
	}

	/** Summary: True when the percent is undefined, outside the valid range or the integer-max marker */
	public boolean isOutOfRange() {
		return isInvalidPercent(getPercent());
	}

	/**
	 * In standard mode a percent is valid only if it is defined, lies between MIN_VALID and
	 * MAX_VALID inclusive (-200 and 1000 pass, 1000.5 fails) and is not within 1e-9 of
	 * Integer.MAX_VALUE. In overridden mode every value is invalid.
	 */
	private final static boolean isInvalidPercent(double value) {
		boolean isOverridden = isOverridden();
		if (!isOverridden) {
			if (StringUtils.isDefined(value)) {
				if (!(value > MAX_VALID)) {
					if (!(value < MIN_VALID)) {
						if (!StringUtils.approxEqual(value, 2.147483647E9, 1e-09)) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * A total of exactly 100 returns the percent itself; otherwise the result is that share of the
	 * total. So 25 of 200 gives 50, and -25 also gives 50 because the sign is dropped. In
	 * overridden mode the result is always 100.
	 */
	public final static double percentOf(double total, double percent) {
		double value = 100.0;
		if (!isOverridden()) {
			if (StringUtils.isEqual(Double.valueOf(value), Double.valueOf(total)))
				return Math.abs(percent); 
			value = total * percent / 100.0;
		} 
		return Math.abs(value);
	}


	/**
	 * When total is not equal to 100, this scales it by the percent and divides by the unit
	 * quantity; at 100 it returns the percent as a crypto-precision quantity. In overridden mode
	 * it returns 100 at that precision.
	 */
	public final static Quantity percentOfQuantity(Quantity total, double percent) {
		double value = 100.0;
		if (!isOverridden()) {
			if (!StringUtils.isEqual(Double.valueOf(value), total)) {
				return total.scale(percent).divideBy(Quantity.UNIT).normalize();
			}
			value = percent;
		}
		return Quantity.valueOf(value, JtsDecimal.Precision.QUANTITY_CRYPTO).normalize();
	}

	/**
	 * Inverse of percentOf: a part of 50 out of 200 gives 25, and a total of 100 returns part
	 * unchanged. A zero total gives infinity or NaN through double division. In overridden mode
	 * the result is 100.
	 */
	public final static double percentRatio(double total, double part) {
		double value = 100.0;
		boolean isStandard = PercentSharesQuantity.isStandard();
		if (isStandard) {
			if (StringUtils.isEqual(Double.valueOf(value), Double.valueOf(total)))
				return Math.abs(part);
			value = 100.0 * part / total;
		}
		return Math.abs(value); 
	}
	
	/**
	 * Pairs the raw percent with its rounded text; the keyed ladder in the size display maps
	 * percent levels through this method.
	 */
	public final LabeledValue<Quantity> toQuantity() {
		return new LabeledValue<Quantity>(
				Quantity.valueOf(percent, JtsDecimal.Precision.UNEXPECTED),
				this.formatRoundedPercent());
	}

	public @Override String toString() { 
		return String.format(
				"PercentSharesQuantity: %s - %s - %s", percent, amount, shares);
	}
	
	/** Equality based upon Percent and Shares */
	public @Override boolean equals(Object other) {
		boolean isStandard = PercentSharesQuantity.isStandard();
		Object candidate = this;
		if (isStandard) {
			if (candidate == other) return true;
			candidate = other;
		}
		if (isStandard) {
			if (!(candidate instanceof PercentSharesQuantity)) return false;
			candidate = other;
		}
		// In standard mode identity and type are checked first, and both percent and shares must
		// match within 1e-9. In overridden mode other is cast directly and only percent is
		// compared.
		PercentSharesQuantity that = (PercentSharesQuantity) candidate;
		boolean isEqual = StringUtils.approxEqual(percent, that.percent, 1e-09);
		if (isStandard) {
			if (!isEqual) return false;
			isEqual = StringUtils.approxEqual(this.shares, that.shares, 1e-09);
		}
		return isEqual;
	}

	/** Summary: Constant, since equals matches percent and shares within a tolerance */
	public @Override int hashCode() {
		return 0;
	}

	/**
	 * In standard mode another quantity matches through equals, and a LabeledValue matches when
	 * its label equals the rounded percent text, e.g. 24.6 matches 25%; anything else fails. In
	 * overridden mode only the type test decides.
	 */
	public boolean matches(Object value) {
		boolean isOverridden = isOverridden();
		boolean isObject = value instanceof PercentSharesQuantity;
		if (!isOverridden) {
			if (isObject) return equals(value);
			isObject = value instanceof LabeledValue;
		}
		if (!isOverridden) {
			if (isObject) {
				return StringUtils.isEqual(formatRoundedPercent(), ((LabeledValue<?>) value).getLabel());
			}
			isObject = false;
		}
		return isObject;
	}

	/** The quantity the percent gives, e.g. 25% of 200 gives 50. */
	public final double getQuantity() { return amount; }
	public final double percent() { return percent; }
	public final double percentValue() { return amount; }
	public final double sharesValue() { return shares; }

	/** True when the percent cannot be used. */
	public boolean isInvalid() {
		return isOutOfRange();
	}

	/** The percent as shown beside the suffix, e.g. "25". */
	public String label() {
		return formatPercent();
	}

	/** The percent as the allocation's percent-change value. */
	public String toAllocationValue() {
		return formatPercent();
	}

	/** The size that a percent level gives for the reference quantity, sign dropped. */
	public static double computeQuantity(int percentLevel, double referenceQty) {
		return percentOf(referenceQty, percentLevel);
	}

	/** Shares for a percent of the reference share count: 25% of 200 gives 50. */
	public static Quantity sharesForPercent(Quantity pct, double reference) {
		return pct.times(reference).dividedBy(100L);
	}

	/** The part of base the percent gives: 25% of 200 gives 50. */
	public static Quantity applyPercent(Quantity base, double percent) {
		return base.times(percent).dividedBy(100L);
	}

	public static boolean isPrimaryFlow() {
		return isStandard();
	}

	public static boolean isAlternateFlow() {
		return isOverridden();
	}

	public static void setFlagOverride(boolean override) {
		flagOverride = override;
	}

	public static boolean isOverridden() {
		return flagOverride;
	}
	
	public static boolean isStandard() {
		return !isOverridden();
	}
}
