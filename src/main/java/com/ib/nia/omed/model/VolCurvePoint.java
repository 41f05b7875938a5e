package com.ib.nia.omed.model;

import com.ib.jolt.ref.Volatility;

import java.math.BigDecimal;

/**
 * One point of a curve dataset: a strike and the volatility set at it, in the dataset's unit.
 */
public class VolCurvePoint {

	private final CurveDataset dataset;
	private BigDecimal strike = BigDecimal.ZERO;
	private Double vol = Double.valueOf(Double.NaN);

	/** A new point of the dataset, at strike zero with no volatility. */
	public VolCurvePoint(CurveDataset dataset) {
		this.dataset = dataset;
	}

	/** A point of the dataset at the strike with the volatility. */
	public VolCurvePoint(CurveDataset dataset, BigDecimal strike, Double vol) {
		this.dataset = dataset;
		this.strike = strike;
		this.vol = vol;
	}

	public CurveDataset getDataset() {
		return dataset;
	}

	public BigDecimal getStrike() {
		return strike;
	}

	public void setStrike(BigDecimal strike) {
		this.strike = strike;
	}

	public Double getVol() {
		return vol;
	}

	public void setVol(Double vol) {
		this.vol = vol;
	}

	/** @return the point's volatility in the dataset's unit */
	public Volatility getVolatility() {
		return new Volatility(vol == null ? Double.NaN : vol.doubleValue(), dataset.getVolUnit(), 0);
	}

	@Override
	public String toString() {
		return strike + ":" + vol;
	}
}
