package com.ib.jolt.ref.interest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.ref.time.Pair2;
import com.ib.jolt.util.DontObfuscate;

/**
 * The interest rate curve of a currency: continuously compounded rates at expiry dates.
 * getSource(now) turns it into a curve over years from now for pricing.
 */
@DontObfuscate
public class InterestRateValue extends InterestRate implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Currency currency;
    private final TreeMap<Expiry, Double> rates = new TreeMap<>();

    public InterestRateValue(Currency currency) {
        this.currency = currency;
    }

    /** The rate at a tenor in years from now, read off the curve. */
    @Override
    public synchronized double getRate(double tenor) {
        return getSource(new Expiry(System.currentTimeMillis())).getRate(tenor);
    }

    /** The curve as "tenor:rate" pairs, tenors in years from now. */
    @Override
    public synchronized String encode() {
        Expiry now = new Expiry(System.currentTimeMillis());
        StringBuilder b = new StringBuilder();
        for (Map.Entry<Expiry, Double> e : rates.entrySet()) {
            if (b.length() > 0) {
                b.append(';');
            }
            b.append(Expiry.getYearsTillExpiryWithFractionDays(now, e.getKey())).append(':').append(e.getValue());
        }
        return b.toString();
    }

    @Override
    public Currency getCurrency() {
        return currency;
    }

    /** The label of the curve: its currency. */
    public Object getLabel() {
        return currency;
    }

    public synchronized void addRate(Expiry expiry, double rate) {
        if (expiry != null && !Double.isNaN(rate)) {
            rates.put(expiry, rate);
        }
    }

    public synchronized boolean isEmpty() {
        return rates.isEmpty();
    }

    public synchronized List<Expiry> getExpiries() {
        return new ArrayList<>(rates.keySet());
    }

    /** The points of the curve, by expiry. */
    public synchronized List<Pair2<Expiry, Double>> getPoints() {
        List<Pair2<Expiry, Double>> points = new ArrayList<>(rates.size());
        for (Map.Entry<Expiry, Double> e : rates.entrySet()) {
            points.add(new Pair2<>(e.getKey(), e.getValue()));
        }
        return points;
    }

    /** The rate at an expiry, interpolated by time between the points around it; NaN for an empty curve. */
    public synchronized Pair2<Expiry, Double> getRate(Expiry expiry) {
        return new Pair2<>(expiry, rateAt(expiry));
    }

    private double rateAt(Expiry expiry) {
        if (rates.isEmpty()) {
            return Double.NaN;
        }
        Map.Entry<Expiry, Double> lo = rates.floorEntry(expiry);
        Map.Entry<Expiry, Double> hi = rates.ceilingEntry(expiry);
        if (lo == null) {
            return hi.getValue();
        }
        if (hi == null || lo.getKey().equals(hi.getKey())) {
            return lo.getValue();
        }
        double span = hi.getKey().getTimeInMillis() - (double) lo.getKey().getTimeInMillis();
        double w = (expiry.getTimeInMillis() - (double) lo.getKey().getTimeInMillis()) / span;
        return lo.getValue() + w * (hi.getValue() - lo.getValue());
    }

    /** The shortest rate of the curve; NaN when empty. */
    public synchronized double getValue() {
        return rates.isEmpty() ? Double.NaN : rates.firstEntry().getValue();
    }

    /** The curve over years from now (fractions of days counted), for pricing at that time. */
    public synchronized InterestRateSource getSource(Expiry now) {
        InterestRateSource source = new InterestRateSource(now.getTimeInMillis());
        for (Map.Entry<Expiry, Double> e : rates.entrySet()) {
            source.addPoint(Expiry.getYearsTillExpiryWithFractionDays(now, e.getKey()), e.getValue());
        }
        return source;
    }

    /** The forward rate from each point to the next, keyed by the later expiry; times count from now. */
    public synchronized List<Pair2<Expiry, Double>> getForwardRates() {
        List<Pair2<Expiry, Double>> result = new ArrayList<>();
        Expiry now = new Expiry(System.currentTimeMillis());
        Map.Entry<Expiry, Double> prev = null;
        for (Map.Entry<Expiry, Double> e : rates.entrySet()) {
            if (prev != null) {
                double t1 = Expiry.getYearsTillExpiryWithFractionDays(now, prev.getKey());
                double t2 = Expiry.getYearsTillExpiryWithFractionDays(now, e.getKey());
                double fwd = t2 == t1 ? e.getValue() : (e.getValue() * t2 - prev.getValue() * t1) / (t2 - t1);
                result.add(new Pair2<>(e.getKey(), fwd));
            }
            prev = e;
        }
        return result;
    }

    @Override
    public synchronized String toString() {
        return "InterestRateValue[" + currency + " " + rates + "]";
    }
}
