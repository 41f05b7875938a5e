package com.ib.jolt.ref.interest;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

import com.ib.jolt.util.DontObfuscate;

/**
 * A rate curve: rates at points in time (years to expiry, or another x the builder chose),
 * linearly interpolated between points and held flat beyond the first and last point. Rates
 * are continuously compounded, so forward rates follow from two points on the curve.
 */
@DontObfuscate
public class InterestRateSource implements Serializable {

    private static final long serialVersionUID = 1L;

    private final double basis;
    private final TreeMap<Double, Double> points = new TreeMap<>();

    public InterestRateSource() {
        this(0);
    }

    /** @param basis the x the curve was built at (for example its time of creation) */
    public InterestRateSource(double basis) {
        this.basis = basis;
    }

    public double getBasis() {
        return basis;
    }

    /** Sets the rate at x, replacing one already there. NaN rates are ignored. */
    public synchronized void addPoint(double x, double rate) {
        if (!Double.isNaN(rate)) {
            points.put(x, rate);
        }
    }

    public synchronized boolean isEmpty() {
        return points.isEmpty();
    }

    public synchronized int size() {
        return points.size();
    }

    /** The rate at x; NaN for an empty curve. */
    public synchronized double getRate(double x) {
        if (points.isEmpty() || Double.isNaN(x)) {
            return Double.NaN;
        }
        Map.Entry<Double, Double> lo = points.floorEntry(x);
        Map.Entry<Double, Double> hi = points.ceilingEntry(x);
        if (lo == null) {
            return hi.getValue();
        }
        if (hi == null || lo.getKey().equals(hi.getKey())) {
            return lo.getValue();
        }
        double w = (x - lo.getKey()) / (hi.getKey() - lo.getKey());
        return lo.getValue() + w * (hi.getValue() - lo.getValue());
    }

    public double rateFor(double x) {
        return getRate(x);
    }

    /** The forward rate between t1 and t2: (r2*t2 - r1*t1) / (t2 - t1); the rate at t1 when they are equal. */
    public double getForwardRate(double t1, double t2) {
        if (t2 == t1) {
            return getRate(t1);
        }
        return (getRate(t2) * t2 - getRate(t1) * t1) / (t2 - t1);
    }

    /** The discount factor exp(-r*t) for a time in years. */
    public double discountFactor(double t) {
        return Math.exp(-getRate(t) * t);
    }

    @Override
    public synchronized String toString() {
        return "InterestRateSource" + points;
    }
}
