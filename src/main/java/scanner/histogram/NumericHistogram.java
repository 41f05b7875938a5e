package scanner.histogram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A histogram of a numeric field: counts in equal-width bins between a lower and an upper bound.
 * Range filter views use it to map a slider position to a value: the position is the share of the
 * instruments whose value lies below it, so the slider moves evenly through the instruments
 * rather than through the values.
 */
public class NumericHistogram implements Histogram {

    private final String name;
    private final double lowerBound;
    private final double upperBound;
    private final List<Integer> counts;
    private final int total;

    public NumericHistogram(String name, double lowerBound, double upperBound, List<Integer> counts) {
        this.name = name == null ? "" : name;
        this.lowerBound = Math.min(lowerBound, upperBound);
        this.upperBound = Math.max(lowerBound, upperBound);
        List<Integer> copy = new ArrayList<>();
        int sum = 0;
        if (counts != null) {
            for (Integer count : counts) {
                int value = count == null || count < 0 ? 0 : count;
                copy.add(value);
                sum += value;
            }
        }
        this.counts = Collections.unmodifiableList(copy);
        this.total = sum;
    }

    /** The histogram of a scan's histogram response; null for a response with an error. */
    public static NumericHistogram of(String name, ScanHistogramResponse response) {
        if (response == null || response.getErrorMessage() != null) {
            return null;
        }
        return new NumericHistogram(name, response.getLowerBound(), response.getUpperBound(), response.getCounts());
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isEmpty() {
        return counts.isEmpty() || total == 0 || !(upperBound > lowerBound);
    }

    public double getLowerBound() {
        return lowerBound;
    }

    public double getUpperBound() {
        return upperBound;
    }

    public List<Integer> getCounts() {
        return counts;
    }

    public int getTotal() {
        return total;
    }

    public double getBinWidth() {
        return counts.isEmpty() ? 0 : (upperBound - lowerBound) / counts.size();
    }

    /**
     * The share (0 to 1) of the instruments whose value lies below the value, counting a bin
     * partly by how far the value reaches into it. An empty histogram maps the bounds linearly.
     */
    public double fractionOf(double value) {
        if (Double.isNaN(value) || value <= lowerBound) {
            return 0;
        }
        if (value >= upperBound) {
            return 1;
        }
        if (isEmpty()) {
            return (value - lowerBound) / (upperBound - lowerBound);
        }
        double width = getBinWidth();
        int bin = Math.min(counts.size() - 1, (int) ((value - lowerBound) / width));
        double below = 0;
        for (int i = 0; i < bin; i++) {
            below += counts.get(i);
        }
        double inBin = (value - (lowerBound + bin * width)) / width;
        below += counts.get(bin) * inBin;
        return below / total;
    }

    /** The value below which the share of the instruments lies; the inverse of fractionOf. */
    public double valueAt(double fraction) {
        if (Double.isNaN(fraction) || fraction <= 0) {
            return lowerBound;
        }
        if (fraction >= 1) {
            return upperBound;
        }
        if (isEmpty()) {
            return lowerBound + fraction * (upperBound - lowerBound);
        }
        double width = getBinWidth();
        double target = fraction * total;
        double seen = 0;
        for (int i = 0; i < counts.size(); i++) {
            int count = counts.get(i);
            if (count > 0 && seen + count >= target) {
                return lowerBound + (i + (target - seen) / count) * width;
            }
            seen += count;
        }
        return upperBound;
    }

    @Override
    public String toString() {
        return "NumericHistogram[" + name + " " + lowerBound + ".." + upperBound + ", " + counts.size() + " bins, " + total + "]";
    }
}
