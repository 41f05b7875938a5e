package com.ib.nia.model;

/**
 * Solves the volatility at which the model prices the option at its market price (the implied
 * volatility). Newton steps with a numerical vega start from a seed; when they leave the valid
 * range or stall, a bisection over the range finishes the search.
 */
public class GreekCalculator {
	/** Volatilities searched, per year. */
	private static final double MIN_VOL = 1e-4;
	private static final double MAX_VOL = 10.0;
	/** Price accuracy the solve stops at, relative to the target (absolute below 1). */
	private static final double PRICE_TOLERANCE = 1e-8;
	private static final double VOL_BUMP = 1e-4;
	private static final int NEWTON_STEPS = 20;
	private static final int BISECTION_STEPS = 100;

	private final ModelCallback model;

	GreekCalculator(ModelCallback model) {
		this.model = model;
	}

	/**
	 * The implied volatility, searched from the seed; a seed of 0 or NaN starts in the middle of
	 * the usual range. NaN when the target price is missing, below what the least volatility gives or
	 * above what any volatility gives.
	 */
	public double solve(double seed) {
		double target = model.targetPrice();
		if (Double.isNaN(target) || target < 0) {
			return Double.NaN;
		}
		double vol = Double.isNaN(seed) || seed <= MIN_VOL || seed >= MAX_VOL ? 0.3 : seed;
		for (int i = 0; i < NEWTON_STEPS; i++) {
			double diff = model.priceAt(vol) - target;
			if (Double.isNaN(diff)) {
				break;
			}
			if (Math.abs(diff) <= tolerance(target)) {
				return vol;
			}
			double vega = (model.priceAt(vol + VOL_BUMP) - model.priceAt(vol - VOL_BUMP)) / (2 * VOL_BUMP);
			if (!(Math.abs(vega) > 1e-12)) {
				break;
			}
			double next = vol - diff / vega;
			if (!(next > MIN_VOL && next < MAX_VOL)) {
				break;
			}
			vol = next;
		}
		return bisect(target);
	}

	/** Bisection over the whole range; the price rises with the volatility. */
	private double bisect(double target) {
		double low = MIN_VOL;
		double high = MAX_VOL;
		double lowDiff = model.priceAt(low) - target;
		double highDiff = model.priceAt(high) - target;
		if (Double.isNaN(lowDiff) || Double.isNaN(highDiff)) {
			return Double.NaN;
		}
		if (lowDiff > tolerance(target)) {
			// even the least volatility prices above the target: the price is all intrinsic
			return lowDiff <= tolerance(target) * 10 ? low : Double.NaN;
		}
		if (highDiff < -tolerance(target)) {
			return Double.NaN;
		}
		for (int i = 0; i < BISECTION_STEPS; i++) {
			double mid = (low + high) / 2;
			double diff = model.priceAt(mid) - target;
			if (Double.isNaN(diff)) {
				return Double.NaN;
			}
			if (Math.abs(diff) <= tolerance(target)) {
				return mid;
			}
			if (diff < 0) {
				low = mid;
			} else {
				high = mid;
			}
		}
		return (low + high) / 2;
	}

	private static double tolerance(double target) {
		return PRICE_TOLERANCE * Math.max(1.0, Math.abs(target));
	}
}
