/*
 * Prices an option from an underlying price, falling back to intrinsic value when no model value
 * can be computed. Both priceAt and computeGreeks go through the subclass's priceAtWithGreeks,
 * which receives null data when only the price is wanted. valueWithGreeks gives intrinsic value at
 * the price from getUnderlyingPrice, discounted by exp(-rate*T) for European exercise and
 * undiscounted for American.
 */
package com.ib.nia.model;

import com.ib.jolt.math.NormalDistribution;
import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.Right;
import com.ib.nia.model.data.GreeksData;

/**
 * Base implementation for models that price from the underlying price, falling back
 * to discounted intrinsic value.
 */
public abstract class AbstractOptionModel extends OptionModel {

	@Override
	protected double priceAt(double undPrice) {
		return priceAtWithGreeks(undPrice, null);
	}

	@Override
	public void computeGreeks(double undPrice, GreeksData data) {
		priceAtWithGreeks(undPrice, data);
	}

	@Override
	public double valueWithGreeks(GreeksData data) {
		double undPrice = getUnderlyingPrice();
		
		double strike = getStrike();
		double rate = getRate();
		double exp = Math.exp(-rate * getTimeToExpiry());
		final boolean isAmerican = getExerciseStyle() == ExStyle.AMERICAN;
		if (isAmerican) {
			// American options can be exercised now, so their intrinsic value is not discounted.
			exp = 1.0;
		}
		
		boolean isCall = getRight() == Right.CALL;
		double price = isCall ? exp * Math.max(undPrice - strike, 0) : exp * Math.max(strike - undPrice, 0);
		if (data != null) {

			data.setFairValue(undPrice);
			// The delta is a step in the underlying price: with exp 0.95, underlying 110 and
			// strike 100, a call gets 0.95 and a put gets 0.95 - 0.95 = 0.
			double delta = undPrice > strike ? exp : 0;
			delta = isCall ? delta : delta - exp;
			data.setDelta(delta);
			data.setGamma(0);
			data.setVega(0);
			if (!isAmerican) {
				// The European value only grows by the discount rate toward expiry, so theta is
				// rate times price; American intrinsic value has no time decay.
				data.setTheta(rate * price);
			} else {
				data.setTheta(0);
			}
		}
		return price;
	}

	/**
	 * Get Vega
	 * 
	 * @return vega
	 */
	public double getVega() {
		double strike = getStrike();
		double texpiry = getTimeToExpiry();
		double modelVol = getModelVol();
		double exp = Math.exp(-getRate() * texpiry);
		double undPrice = getUnderlyingPrice();
		double modVolToTExpirt = modelVol * Math.sqrt(texpiry);
		
		double vega = 0.;
		// A zero volatility or expiry gives no spread to measure, so vega stays 0 and there is no
		// division by zero.
		if (modVolToTExpirt > 0.0) {

			return exp * Math.sqrt(texpiry)
					* NormalDistribution.getStandardNormalDist((undPrice - strike) / (modVolToTExpirt));
		}

		return vega;

	}

	/**
	 * Fair value if it is finite, otherwise the underlying price.
	 */
	public double getUnderlyingPrice() {
		double fairPrice = getFairValue();

		double undPrice;
		if (Double.isFinite(fairPrice)) {
			undPrice = fairPrice;
		} else {
			undPrice = getUnderPrice();
		}
		
		return undPrice;
	}
	@Override
	public boolean usesDividendYield() {
		return true;
	}

	@Override
	public boolean usesTimeValue() {
		return false;
	}

}
