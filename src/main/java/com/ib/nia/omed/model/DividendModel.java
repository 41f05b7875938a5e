package com.ib.nia.omed.model;

import com.ib.jolt.ref.dividend.Dividend;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.dividend.ExpiryDividend;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRateSource;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.ref.time.Pair2;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Editable dividend schedule of an underlying: the payments by ex-date, and drawn from them the
 * present value of the dividends up to each date, the tax adjustment ratio at each payment and the
 * option expiries of the underlying. The present values are discounted with the underlying's
 * interest rate curve; a recalculation reads the curve again and tells the listener whether it
 * changed.
 */
public class DividendModel extends ItemModel<DividendEntry, Double> {

	/** The values entered for the schedule besides its payments: the tax adjustment ratio. */
	public static final class Parameters {
		private double value;

		Parameters(double value) {
			this.value = value;
		}

		public synchronized double getValue() {
			return value;
		}

		public synchronized void setValue(double value) {
			this.value = value;
		}
	}

	private final Supplier<List<Expiry>> expiries;
	private final Supplier<InterestRateValue> curve;
	private final Consumer<Boolean> listener;
	private final Parameters parameters;
	private final XYSeriesCollection dividendSeries = new XYSeriesCollection();
	private final XYSeriesCollection ratioSeries = new XYSeriesCollection();
	private final XYSeriesCollection expirySeries = new XYSeriesCollection();
	private InterestRateValue lastCurve;
	private boolean modified;
	private volatile boolean adjusting;

	/**
	 * @param entry the schedule to edit
	 * @param expiries the option expiries of the underlying, read on each recalculation
	 * @param curve the interest rate curve of the underlying, read on each recalculation
	 * @param listener told after each recalculation whether the curve changed
	 * @param initialized whether the curves are there already; the series are drawn at once then
	 */
	public DividendModel(DividendEntry entry, Supplier<List<Expiry>> expiries, Supplier<InterestRateValue> curve,
			Consumer<Boolean> listener, boolean initialized) {
		super(entry.getContractId().toString(), entry);
		this.expiries = expiries;
		this.curve = curve;
		this.listener = listener;
		this.parameters = new Parameters(entry.getTaxAdjRatio());
		for (Pair2<Expiry, Dividend> payment : entry.getPayments()) {
			super.add(new Pair2<>(payment.getExpiry(), Double.valueOf(payment.getValue().getAmount())));
		}
		if (initialized) {
			recalculate();
		}
	}

	/** The schedule edited. */
	public DividendEntry getEntry() {
		return getItem();
	}

	public Parameters getParameters() {
		return parameters;
	}

	/** Whether the payments are scaled by a tax adjustment ratio other than 1. */
	public boolean isTaxAdjusted() {
		return parameters.getValue() != 1.0;
	}

	/** True while a recalculation runs. */
	public boolean isAdjusting() {
		return adjusting;
	}

	public synchronized boolean isModified() {
		return modified;
	}

	/** Marks the schedule as changed here since it was loaded or saved. */
	public synchronized void setModified(boolean modified) {
		this.modified = modified;
	}

	/** The present value of the dividends from today up to each date of the schedule and each expiry. */
	public XYDataset getDividendSeries() {
		return dividendSeries;
	}

	/** The tax adjustment ratio at each payment. */
	public XYDataset getRatioSeries() {
		return ratioSeries;
	}

	/** The option expiries of the underlying, at the present value of the dividends up to each. */
	public XYDataset getExpirySeries() {
		return expirySeries;
	}

	@Override
	public Double toValue(BigDecimal number) {
		return Double.valueOf(number.doubleValue());
	}

	@Override
	public Number toNumber(Double value) {
		return value;
	}

	/** Puts the payment into the schedule as well and draws the series again. */
	@Override
	public void add(Pair2<Expiry, Double> entry) {
		Double amount = entry.getValue();
		if (amount == null || amount.isNaN()) {
			return;
		}
		getEntry().add(new ExpiryDividend(entry.getExpiry(), new Dividend(amount.doubleValue(), currencyOf(getEntry()))));
		super.add(entry);
		setModified(true);
		recalculate();
	}

	/**
	 * Applies the entered ratio to the schedule, reads the expiries and the curve again and draws
	 * the series from them; the listener then hears whether the curve changed.
	 */
	public void recalculate() {
		boolean rateChanged;
		adjusting = true;
		try {
			DividendEntry entry = getEntry();
			double ratio = parameters.getValue();
			if (entry != DividendEntry.NONE && entry.getTaxAdjRatio() != ratio) {
				entry.setTaxAdjRatio(ratio);
			}
			InterestRateValue rates = curve == null ? null : curve.get();
			synchronized (this) {
				rateChanged = !Objects.equals(encode(rates), encode(lastCurve));
				lastCurve = rates;
			}
			Expiry now = new Expiry(System.currentTimeMillis());
			InterestRateSource source = rates == null ? null : rates.getSource(now);
			rebuild(entry, now, source, ratio);
		} finally {
			adjusting = false;
		}
		if (listener != null) {
			listener.accept(Boolean.valueOf(rateChanged));
		}
	}

	private void rebuild(DividendEntry entry, Expiry now, InterestRateSource source, double ratio) {
		Comparable<?> key = getKey();
		XYSeries pv = new XYSeries(key + " pv", true, false);
		XYSeries ratios = new XYSeries(key + " ratio", true, false);
		XYSeries marks = new XYSeries(key + " expiries", true, false);
		for (Pair2<Expiry, Dividend> payment : entry.getPayments()) {
			Expiry exDate = payment.getExpiry();
			long x = exDate.cal().getTimeInMillis();
			ratios.addOrUpdate(x, ratio);
			if (now.before(exDate)) {
				pv.addOrUpdate(x, entry.getDividend(now, exDate, source, true));
			}
		}
		List<Expiry> list = expiries == null ? null : expiries.get();
		for (Expiry expiry : list == null ? Collections.<Expiry>emptyList() : list) {
			if (expiry == null) {
				continue;
			}
			double value = entry.getDividend(now, expiry, source, true);
			if (!Double.isNaN(value)) {
				marks.addOrUpdate(expiry.cal().getTimeInMillis(), value);
			}
		}
		replace(dividendSeries, pv);
		replace(ratioSeries, ratios);
		replace(expirySeries, marks);
	}

	private static void replace(XYSeriesCollection collection, XYSeries series) {
		collection.removeAllSeries();
		collection.addSeries(series);
	}

	private static String encode(InterestRateValue rates) {
		return rates == null ? null : rates.encode();
	}

	/** The currency of the schedule's payments, null when it has none. */
	private static Currency currencyOf(DividendEntry entry) {
		for (Pair2<Expiry, Dividend> payment : entry.getPayments()) {
			if (payment.getValue().getCurrency() != null) {
				return payment.getValue().getCurrency();
			}
		}
		return null;
	}
}
