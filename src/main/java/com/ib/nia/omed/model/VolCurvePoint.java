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

	/** The point's place on the plot's strike axis, in the dataset's plot mode. */
	public double getX() {
		return dataset.toAxis(strike);
	}

	/** Moves the point to the strike at the axis value; an axis value without a strike is ignored. */
	public void setX(double x) {
		BigDecimal s = dataset.toStrike(x);
		if (s != null) {
			strike = s;
		}
	}

	public double getY() {
		return vol == null ? Double.NaN : vol.doubleValue();
	}

	public void setY(double y) {
		vol = Double.valueOf(y);
	}

	/** Sets the volatility of a point of the curve and tells the dataset's listeners. */
	public void updateY(double y) {
		setY(y);
		dataset.updatePoint(this);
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
