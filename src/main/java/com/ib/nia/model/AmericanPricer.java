package com.ib.nia.model;

import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.Right;
import com.ib.jolt.ref.dividend.Dividend;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.ref.time.Pair2;
import com.ib.nia.model.data.GreeksData;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Prices options that may be exercised early on a Cox-Ross-Rubinstein binomial tree.
 * <p>
 * Discrete dividends of a stock are escrowed: the tree is built on the spot less the present value
 * of the dividends paid before expiry, and each node's stock price adds back the dividends still
 * to come. Index options take their dividends only through the continuous yield. Arguments as in
 * {@link NiaModelFunction}: spot, strike, rate, yield, time to expiry in years and volatility per
 * year. Greeks follow the same units: vega per volatility point, theta per day, rho per percent.
 */
public final class AmericanPricer {

	/** Steps used when the model asks for none. */
	public static final int DEFAULT_STEPS = 100;
	private static final double DAYS_PER_YEAR = 365.0;
	private static final double MS_PER_DAY = 24.0 * 60 * 60 * 1000;
	private static final double VOL_BUMP = 0.01;
	private static final double RATE_BUMP = 0.0001;

	private AmericanPricer() {
	}

	/**
	 * The premium with the exercise style given; no greeks.
	 */
	public static double price(Right right, ExStyle style, int steps, double spot, double strike, double rate,
			double yield, double timeToExpiry, double vol, DividendEntry dividends, boolean isIndex,
			GregorianCalendar expiry, boolean taxAdjusted) {
		List<double[]> payments = payments(dividends, isIndex, expiry, timeToExpiry, taxAdjusted);
		return value(style != ExStyle.EUROPEAN, right == Right.CALL, steps(steps), spot, strike, rate, yield,
				timeToExpiry, vol, payments, null);
	}

	/**
	 * The premium, American when american is set, with the greeks written into data when it is
	 * not null: delta, gamma and theta from the tree, vega and rho by repricing, and the European
	 * value with the early exercise premium.
	 */
	public static double price(boolean american, Right right, int steps, double spot, double strike, double rate,
			double yield, double timeToExpiry, double vol, DividendEntry dividends, boolean isIndex,
			GreeksData data, GregorianCalendar expiry, boolean taxAdjusted) {
		List<double[]> payments = payments(dividends, isIndex, expiry, timeToExpiry, taxAdjusted);
		boolean isCall = right == Right.CALL;
		int n = steps(steps);
		double premium = value(american, isCall, n, spot, strike, rate, yield, timeToExpiry, vol, payments, data);
		if (data == null || Double.isNaN(premium)) {
			return premium;
		}
		double volUp = value(american, isCall, n, spot, strike, rate, yield, timeToExpiry, vol + VOL_BUMP, payments, null);
		double volDown = value(american, isCall, n, spot, strike, rate, yield, timeToExpiry,
				Math.max(vol - VOL_BUMP, 1e-6), payments, null);
		data.setVega((volUp - volDown) / (vol + VOL_BUMP - Math.max(vol - VOL_BUMP, 1e-6)) * 0.01);
		double rateUp = value(american, isCall, n, spot, strike, rate + RATE_BUMP, yield, timeToExpiry, vol, payments, null);
		double rateDown = value(american, isCall, n, spot, strike, rate - RATE_BUMP, yield, timeToExpiry, vol, payments, null);
		data.setRho((rateUp - rateDown) / (2 * RATE_BUMP) * 0.01);
		double european = american
				? value(false, isCall, n, spot, strike, rate, yield, timeToExpiry, vol, payments, null)
				: premium;
		data.setEuropeanValue(european);
		data.setEarlyExercisePremium(Math.max(0.0, premium - european));
		return premium;
	}

	private static int steps(int steps) {
		return steps > 0 ? steps : DEFAULT_STEPS;
	}

	/**
	 * The dividends paid between now and expiry as {time in years, amount}; none for an index, a
	 * missing schedule or an unknown expiry.
	 */
	private static List<double[]> payments(DividendEntry dividends, boolean isIndex, GregorianCalendar expiry,
			double timeToExpiry, boolean taxAdjusted) {
		List<double[]> result = new ArrayList<>();
		if (isIndex || dividends == null || dividends.isEmpty() || expiry == null || !(timeToExpiry > 0)) {
			return result;
		}
		double ratio = taxAdjusted ? dividends.getTaxAdjRatio() : 1.0;
		if (Double.isNaN(ratio) || ratio <= 0) {
			ratio = 1.0;
		}
		long expiryMillis = expiry.getTimeInMillis();
		for (Pair2<Expiry, Dividend> payment : dividends.getPayments()) {
			double yearsBeforeExpiry = (expiryMillis - payment.first().getTimeInMillis()) / MS_PER_DAY / DAYS_PER_YEAR;
			double time = timeToExpiry - yearsBeforeExpiry;
			if (time > 0 && time <= timeToExpiry) {
				result.add(new double[] { time, payment.second().getAmount() * ratio });
			}
		}
		return result;
	}

	/** Present value at time t of the dividends paid after t, at the rate. */
	private static double dividendsAfter(List<double[]> payments, double t, double rate) {
		double pv = 0;
		for (double[] p : payments) {
			if (p[0] > t) {
				pv += p[1] * Math.exp(-rate * (p[0] - t));
			}
		}
		return pv;
	}

	private static double value(boolean american, boolean isCall, int n, double spot, double strike, double rate,
			double yield, double t, double vol, List<double[]> payments, GreeksData data) {
		if (Double.isNaN(spot) || Double.isNaN(strike) || Double.isNaN(rate) || Double.isNaN(t) || Double.isNaN(vol)) {
			return Double.NaN;
		}
		double q = Double.isNaN(yield) ? 0.0 : yield;
		if (!(t > 0) || !(vol > 0) || spot <= 0) {
			// expired or no volatility: the forward intrinsic value, or the spot one when exercisable now
			double forward = (spot - dividendsAfter(payments, 0, rate)) * Math.exp(-q * Math.max(t, 0))
					- strike * Math.exp(-rate * Math.max(t, 0));
			double intrinsic = Math.max(0.0, isCall ? forward : -forward);
			if (american) {
				intrinsic = Math.max(intrinsic, Math.max(0.0, isCall ? spot - strike : strike - spot));
			}
			if (data != null) {
				boolean itm = intrinsic > 0;
				data.setDelta(itm ? (isCall ? 1.0 : -1.0) : 0.0);
				data.setGamma(0.0);
				data.setTheta(0.0);
			}
			return intrinsic;
		}
		double dt = t / n;
		double up = Math.exp(vol * Math.sqrt(dt));
		double down = 1.0 / up;
		double growth = Math.exp((rate - q) * dt);
		double p = (growth - down) / (up - down);
		if (p <= 0 || p >= 1) {
			// steps too coarse for the carry: fall back to the drift-free probabilities
			p = (1.0 - down) / (up - down);
		}
		double disc = Math.exp(-rate * dt);
		double escrowed = spot - dividendsAfter(payments, 0, rate);
		double[] values = new double[n + 1];
		for (int j = 0; j <= n; j++) {
			double s = escrowed * Math.pow(up, 2 * j - n);
			values[j] = Math.max(0.0, isCall ? s - strike : strike - s);
		}
		double[] step1 = null;
		double[] step2 = null;
		for (int i = n - 1; i >= 0; i--) {
			double time = i * dt;
			double pending = american ? dividendsAfter(payments, time, rate) : 0;
			for (int j = 0; j <= i; j++) {
				double hold = disc * (p * values[j + 1] + (1 - p) * values[j]);
				if (american) {
					double s = escrowed * Math.pow(up, 2 * j - i) + pending;
					hold = Math.max(hold, isCall ? s - strike : strike - s);
				}
				values[j] = hold;
			}
			if (i == 2) {
				step2 = new double[] { values[0], values[1], values[2] };
			} else if (i == 1) {
				step1 = new double[] { values[0], values[1] };
			}
		}
		if (data != null && step1 != null && step2 != null) {
			double pending1 = dividendsAfter(payments, dt, rate);
			double pending2 = dividendsAfter(payments, 2 * dt, rate);
			double s1u = escrowed * up + pending1;
			double s1d = escrowed * down + pending1;
			data.setDelta((step1[1] - step1[0]) / (s1u - s1d));
			double s2uu = escrowed * up * up + pending2;
			double s2mid = escrowed + pending2;
			double s2dd = escrowed * down * down + pending2;
			double deltaUp = (step2[2] - step2[1]) / (s2uu - s2mid);
			double deltaDown = (step2[1] - step2[0]) / (s2mid - s2dd);
			data.setGamma((deltaUp - deltaDown) / ((s2uu - s2dd) / 2));
			data.setTheta((step2[1] - values[0]) / (2 * dt) / DAYS_PER_YEAR);
		}
		return values[0];
	}
}
