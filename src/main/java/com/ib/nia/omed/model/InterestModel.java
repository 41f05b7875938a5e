package com.ib.nia.omed.model;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.ref.time.Pair2;

import java.math.BigDecimal;

import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Editable interest rate curve of a currency: the rates by expiry, as fractions (0.05 for five
 * percent). A rate put here goes into the curve, and the forward rates between the points follow.
 */
public class InterestModel extends ItemModel<InterestRateValue, Double> {

	private final XYSeriesCollection rateSeries = new XYSeriesCollection();

	public InterestModel(InterestRateValue item) {
		super(item.getCurrency() == null ? "" : item.getCurrency().toString(), item);
		for (Pair2<Expiry, Double> point : item.getPoints()) {
			super.add(point);
		}
		rebuildForwardRates();
	}

	public Currency getCurrency() {
		return getItem().getCurrency();
	}

	/** The forward rate from each point of the curve to the next, keyed by the later expiry. */
	public XYDataset getRateSeries() {
		return rateSeries;
	}

	@Override
	public Double toValue(BigDecimal number) {
		return Double.valueOf(number.doubleValue());
	}

	@Override
	public Number toNumber(Double value) {
		return value;
	}

	/** Puts the rate into the curve as well. */
	@Override
	public void add(Pair2<Expiry, Double> entry) {
		Double rate = entry.getValue();
		if (rate == null || rate.isNaN()) {
			return;
		}
		getItem().addRate(entry.getExpiry(), rate.doubleValue());
		super.add(entry);
		rebuildForwardRates();
	}

	private void rebuildForwardRates() {
		XYSeries s = new XYSeries(getKey() + " fwd", true, false);
		for (Pair2<Expiry, Double> p : getItem().getForwardRates()) {
			s.addOrUpdate(p.getExpiry().cal().getTimeInMillis(), p.getValue().doubleValue());
		}
		rateSeries.removeAllSeries();
		rateSeries.addSeries(s);
	}
}
