package scanner.histogram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The answer to a histogram request of a scanner filter: how the values of the scanned
 * instruments spread between a lower and an upper bound (the count of values in each of equally
 * wide bins), their minimum, median and maximum, and the messages the server sent with it.
 * Double.MAX_VALUE marks a figure the server did not send.
 */
public class ScanHistogramResponse {
    private final double lowerBound;
    private final double upperBound;
    private final List<Integer> counts;
    private double min = Double.MAX_VALUE;
    private double median = Double.MAX_VALUE;
    private double max = Double.MAX_VALUE;
    private String message;
    private String errorMessage;
    private String warning;
    private String statusMessage;

    /**
     * @param lowerBound the lowest value of the first bin
     * @param upperBound the highest value of the last bin
     * @param counts the number of values in each bin, lowest bin first
     */
    public ScanHistogramResponse(double lowerBound, double upperBound, List<Integer> counts) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.counts = counts == null ? new ArrayList<>() : new ArrayList<>(counts);
    }

    /** A response that carries only an error. */
    public static ScanHistogramResponse ofError(String error) {
        ScanHistogramResponse response = new ScanHistogramResponse(Double.MAX_VALUE, Double.MAX_VALUE, null);
        response.errorMessage = error;
        return response;
    }

    public double getLowerBound() {
        return lowerBound;
    }

    public double getUpperBound() {
        return upperBound;
    }

    /** The counts of the bins, lowest bin first. */
    public List<Integer> getCounts() {
        return Collections.unmodifiableList(counts);
    }

    public int getBinCount() {
        return counts.size();
    }

    /** The width of one bin; 0 without bins or bounds. */
    public double getBinWidth() {
        if (counts.isEmpty() || lowerBound == Double.MAX_VALUE || upperBound == Double.MAX_VALUE) {
            return 0;
        }
        return (upperBound - lowerBound) / counts.size();
    }

    /** The number of values counted over all bins. */
    public int getTotalCount() {
        int total = 0;
        for (int count : counts) {
            total += count;
        }
        return total;
    }

    public double getMin() {
        return min;
    }

    public double getMedian() {
        return median;
    }

    public double getMax() {
        return max;
    }

    /** Sets the minimum, median and maximum of the values. */
    public void setStatistics(double min, double median, double max) {
        this.min = min;
        this.median = median;
        this.max = max;
    }

    /** A message shown instead of the histogram, e.g. that no instrument has a value. */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** The error of the request; the same as getErrorMessage. */
    public String getError() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    /** The state of the request as the server reports it, e.g. that it is still running. */
    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        return "Histogram[" + lowerBound + ".." + upperBound + " " + counts
                + (errorMessage == null ? "" : " error=" + errorMessage) + "]";
    }
}
