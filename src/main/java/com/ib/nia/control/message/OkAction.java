/*
 * Implements VolCurve for a volatility curve read back from message text. The bid and ask strike
 * curves and the 30-day volatility are held directly, and every other getter delegates to the
 * snapshot: key, id, name, timestamp, strikes, units, market status, estimate method, source, fit
 * and per-strike volatility. To change what the curve reports beyond its two sides and its 30-day
 * value, change the snapshot that is passed in.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.IVFitCurve;
import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.nia.model.data.ModelVolatility.VolSource;
import com.ib.nia.model.data.StrikeCurve;
import com.ib.nia.model.data.VolEstimateMethod;
import com.ib.nia.service.VolCurve;
import com.ib.nia.service.VolCurveSnapshot;

import java.math.BigDecimal;

/**
 * A volatility curve read back from a message: the parsed snapshot, with the bid and ask sides
 * and the 30-day volatility the message carried.
 */
class OkAction implements VolCurve {
	private final VolCurveSnapshot snapshot;
	private final StrikeCurve bid;
	private final StrikeCurve ask;
	private final double vol30;

	OkAction(VolCurveSnapshot snapshot, StrikeCurve bid, StrikeCurve ask, double vol30) {
		// A null snapshot is replaced by VolCurveSnapshot.EMPTY, so the getters below delegate to
		// that empty snapshot instead of to null. The bid and ask curves are kept as given and may
		// be null.
		this.snapshot = snapshot == null ? VolCurveSnapshot.EMPTY : snapshot;
		this.bid = bid;
		this.ask = ask;
		this.vol30 = vol30;
	}

	/**
	 * These three return the values given to the constructor, not anything taken from the
	 * snapshot.
	 */
	@Override public double getVol30() { return vol30; }
	@Override public StrikeCurve getBid() { return bid; }
	@Override public StrikeCurve getAsk() { return ask; }

	/**
	 * Each of these passes the snapshot's value through unchanged, with no caching or conversion
	 * in this class.
	 */
	@Override public VolCurveKey getKey() { return snapshot.getKey(); }
	@Override public long getId() { return snapshot.getId(); }
	@Override public String getName() { return snapshot.getName(); }
	@Override public long getTimestamp() { return snapshot.getTimestamp(); }
	@Override public BigDecimal[] getStrikes() { return snapshot.getStrikes(); }
	@Override public VolUnit getVolUnit() { return snapshot.getVolUnit(); }
	@Override public MarketStatus getMarketStatus() { return snapshot.getMarketStatus(); }
	@Override public VolEstimateMethod getEstimateMethod() { return snapshot.getEstimateMethod(); }
	@Override public VolSource getSource() { return snapshot.getSource(); }
	@Override public double[] getQuadCoefficients() { return snapshot.getQuadCoefficients(); }
	@Override public double getForwardPrice() { return snapshot.getForwardPrice(); }
	@Override public double getSpotPrice() { return snapshot.getSpotPrice(); }
	@Override public Volatility getVolatility(double strike) { return snapshot.getVolatility(strike); }
	@Override public IVFitCurve getFitCurve() { return snapshot.getFitCurve(); }
}
