package com.ib.jolt.ref.interest;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

import com.ib.jolt.util.DontObfuscate;

/**
 * A yield curve: rates by tenor (time to maturity), linearly interpolated between tenors and
 * held flat outside them. A curve with one point is a flat yield. encode() writes
 * "tenor:rate" pairs separated by ';', which decode() reads back.
 */
@DontObfuscate
public class InterestRate implements Serializable {

    private static final long serialVersionUID = 1L;

    private final TreeMap<Double, Double> rates = new TreeMap<>();
    private Currency currency;

    public InterestRate() {
    }

    public synchronized void setRate(double tenor, double rate) {
        rates.put(tenor, rate);
    }

    public synchronized void setRate(double tenor, Double rate) {
        if (rate == null) {
            rates.remove(tenor);
        } else {
            rates.put(tenor, rate);
        }
    }

    /** The rate at a tenor; NaN for an empty curve. */
    public synchronized double getRate(double tenor) {
        if (rates.isEmpty()) {
            return Double.NaN;
        }
        Map.Entry<Double, Double> lo = rates.floorEntry(tenor);
        Map.Entry<Double, Double> hi = rates.ceilingEntry(tenor);
        if (lo == null) {
            return hi.getValue();
        }
        if (hi == null || lo.getKey().equals(hi.getKey())) {
            return lo.getValue();
        }
        double w = (tenor - lo.getKey()) / (hi.getKey() - lo.getKey());
        return lo.getValue() + w * (hi.getValue() - lo.getValue());
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public synchronized boolean isEmpty() {
        return rates.isEmpty();
    }

    /** The tenors the curve has rates at, shortest first. */
    public synchronized java.util.List<Double> getTenors() {
        return new java.util.ArrayList<>(rates.keySet());
    }

    public synchronized String encode() {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<Double, Double> e : rates.entrySet()) {
            if (b.length() > 0) {
                b.append(';');
            }
            b.append(e.getKey()).append(':').append(e.getValue());
        }
        return b.toString();
    }

    /** Reads what encode wrote; malformed pairs are skipped. */
    public static InterestRate decode(String text) {
        InterestRate ir = new InterestRate();
        if (text == null || text.isEmpty()) {
            return ir;
        }
        for (String pair : text.split(";")) {
            int colon = pair.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            try {
                ir.setRate(Double.parseDouble(pair.substring(0, colon)), Double.parseDouble(pair.substring(colon + 1)));
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        return ir;
    }

    @Override
    public synchronized String toString() {
        return "InterestRate[" + (currency == null ? "" : currency + " ") + encode() + "]";
    }
}
