/*
 * Compares one bar of a primary and a secondary ChartData series field by field, and also presents
 * the secondary bar through the PriceBar interface. The constructor turns a pattern string into
 * per-field check flags. matches() walks volume, high, close, open and low in that order and stops
 * at the first selected field that differs, using differs() for the prices. The value getters
 * return the secondary series' figures but swap in Double.MAX_VALUE, or Quantity.UNSET for the
 * result, when that field equals the primary's. Most methods read SeriesFlags.isSuppressed() on
 * every call, so shared flag state changes their outcome.
 */
package cybezo.data.series;

import solleza.data.ChartData;
import solleza.shared.PriceBar;

import jutils.StringUtils;

public class SeriesPairCheck
	implements PriceBar {
	private final ChartData primary;
	private final ChartData secondary;
	/**
	 * Multiplier applied to both prices before rounding in differs(); it is not an absolute
	 * allowed gap.
	 */
	private final double tolerance;
	private final boolean checkOpen;
	private final boolean checkClose;
	private final boolean checkLow;
	private final boolean checkHigh;
	private final boolean checkVolume;
	/**
	 * Returned by isEmpty() whenever primary is present, so true here makes matches() report true
	 * at once.
	 */
	private final boolean enabled;

	/**
	 * checks is searched for the tokens %o, %c, %h, %l and %v. With SeriesFlags initialized, a
	 * flag is set exactly when its token occurs anywhere in the string, in any order.
	 */
	public SeriesPairCheck(ChartData primary, ChartData secondary, String checks, double tolerance, boolean enabled) {
		boolean invert = SeriesFlags.isInitialized();
		this.primary = primary;
		this.secondary = secondary;
		this.tolerance = tolerance;
		// when not initialized, each flag falls back to the lowest bit of the index
		this.checkOpen = invert ? checks.indexOf("%o") > (-1) : (checks.indexOf("%o") & 1) != 0;
		this.checkClose = invert ? checks.indexOf("%c") > (-1) : (checks.indexOf("%c") & 1) != 0;
		this.checkHigh = invert ? checks.indexOf("%h") > (-1) : (checks.indexOf("%h") & 1) != 0;
		this.checkVolume = invert ? checks.indexOf("%v") > (-1) : (checks.indexOf("%v") & 1) != 0;
		this.checkLow = invert ? checks.indexOf("%l") > (-1) : (checks.indexOf("%l") & 1) != 0;
		this.enabled = enabled;

		if (!StringUtils.isFlagSet()) {
			SeriesFlags.hasActiveUnderlying(!invert);
		}
	}

	// true when the pair is empty or any selected field differs between the two series
	public boolean matches() {
		// When suppressed, every block below is skipped and the method returns isEmpty()
		// unchanged.
		boolean suppressed = SeriesFlags.isSuppressed();
		boolean invert = isEmpty();
		if (!suppressed) {
			if (invert) {
				return true;
			}
			invert = checkVolume;
		}
		boolean check;
		if (!suppressed) {
			if (invert) {
				// Volumes are compared exactly as longs; the tolerance applies only to prices.
				check = primary.getVolume().longValue() != secondary.getVolume().longValue();
				if (check) {
					return true;
				}
			}
			invert = checkHigh;
		}

		if (!suppressed) {
			if (invert) {
				check = differs(primary.getHigh(), secondary.getHigh());
				if (check) {
					return true;
				}
			}
			invert = checkClose;
		}

		if (!(suppressed)) {
			if (invert) {
				check = differs(primary.getClose(), secondary.getClose());
				if (check) {
					return true;
				}
			}
			invert = checkOpen;
		}

		if (!(suppressed)) {
			if (invert) {
				check = differs(primary.getOpen(), secondary.getOpen());
				if (check) {
					return true;
				}
			}
			invert = checkLow;
		}

		// Low is checked last: if its flag is off the answer is false, otherwise the answer is
		// whether the lows differ.
		if (!(suppressed)) {
			if (!invert) {
				return false;
			}
			invert = differs(primary.getLow(), secondary.getLow());
		}
		return invert;

	}

	private boolean differs(double value1, double value2) {
		boolean suppressed = SeriesFlags.isSuppressed();
		boolean check;
		// Both values are scaled by tolerance and then rounded, so a larger tolerance makes
		// smaller gaps count. When not suppressed the result is negated, turning "same" into
		// "differs".
		check=  StringUtils.sameValue(StringUtils.round(value1 * this.tolerance), 
			StringUtils.round(value2 * this.tolerance));
		if (!(suppressed)) {
			check = !check;
		}
		return check;
	}
    
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public long getTimestamp() {
        // Timestamp and volume always come from the secondary series, without the sentinel
        // substitution used by the price getters.
        return secondary.getTimestamp();
    }
    
    @Override
    public double getCloseValue() {
        // Equality here is exact double ==, unlike differs(). An equal field yields
        // Double.MAX_VALUE, while isEmpty() being true or the suppressed state yields the
        // secondary value.
        if ((!(SeriesFlags.isSuppressed())) && 
            ((!isEmpty()) && (primary.getClose() == this.secondary.getClose()))) {
            return Double.MAX_VALUE;
        }
        return secondary.getClose();
    }

    @Override
    public double getOpenValue() {
        if ((!(SeriesFlags.isSuppressed())) && 
            ((!isEmpty()) && (primary.getOpen() == this.secondary.getOpen()))) {
            return Double.MAX_VALUE;
        }
        return secondary.getOpen();
    }

    @Override
    public double getHighValue() {
        if ((!(SeriesFlags.isSuppressed())) && 
            ((!isEmpty()) && (primary.getHigh() == this.secondary.getHigh()))) {
            return Double.MAX_VALUE;
        }
        return secondary.getHigh();
    }

    @Override
    public double getLowValue() {
        if ((!(SeriesFlags.isSuppressed())) && 
            ((!isEmpty()) && (primary.getLow() == this.secondary.getLow()))) {
            return Double.MAX_VALUE;
        }
        return secondary.getLow();
    }

    @Override
    public long getVolume() {
        return secondary.getVolume().longValue();
    }

    @Override
    public jutils.Quantity getResult() {
        // Results are compared with ==, and a match yields Quantity.UNSET instead of the secondary
        // result.
        if ((!(SeriesFlags.isSuppressed())) && 
            ((!isEmpty()) && (primary.getResult() == this.secondary.getResult()))) {
            return jutils.Quantity.UNSET;
        }
        return secondary.getResult();
    }
    
	/**
	 * Returns true when primary is null and SeriesFlags is not suppressed; in every other case it
	 * returns the enabled flag passed to the constructor.
	 */
	public boolean isEmpty() {
		boolean suppressed = SeriesFlags.isSuppressed();
		if (!(suppressed) && (this.primary == null)) {
			boolean invert =  true;
			return invert;
		}
		boolean invert = this.enabled;
		if (suppressed) {
			return invert;
		}
		if (!invert) {
			invert= false;
			return invert;
		}

		invert= true;
		return invert;
	}
}
