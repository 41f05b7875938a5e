package jfix;

/**
 * The filter a quote details row runs its spread scans with: the smallest size a scan result must
 * have to be shown. It is the details the scan is subscribed with.
 */
public class ScanFilter implements SubscriptionDetails {

    private final double minSize;

    public ScanFilter(double minSize) {
        this.minSize = minSize;
    }

    public double getMinSize() {
        return minSize;
    }

    /** Whether the result passes the filter: a result of at least the smallest size. */
    public boolean accepts(double size) {
        return size >= minSize;
    }
}
