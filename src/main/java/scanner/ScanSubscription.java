package scanner;

import java.util.Objects;

/**
 * One scan as it is requested from the server: the scan type, the instrument and locations it
 * covers, the filter it applies, how many rows it asks for, and whether its results are shown
 * as a graph.
 */
public class ScanSubscription implements rallero.MarketDataRequest {

    /** Rows asked for when the scan type sets no smaller limit. */
    public static final int DEFAULT_MAX_ROWS = 50;
    /** Rows a custom scan may ask for. */
    public static final int CUSTOM_MAX_ROWS = 100;

    private final ScanType scanType;
    private final Instrument instrument;
    private final String location;
    private final AdvancedFilter filter;
    private final int maxRows;
    private final boolean graphical;

    public ScanSubscription(ScanType scanType, Instrument instrument, String location, AdvancedFilter filter, int maxRows,
            boolean graphical) {
        this.scanType = scanType;
        this.instrument = instrument;
        this.location = location;
        this.filter = filter == null ? null : filter.copy();
        this.maxRows = maxRows;
        this.graphical = graphical;
    }

    /**
     * The location codes a scan of the instrument covers: the instrument's part of the location
     * tree, narrowed to the locations the scan type allows, as comma separated codes.
     */
    public static String locationFor(LocationTree tree, Instrument instrument, ScanType type) {
        if (tree == null || instrument == null) {
            return "";
        }
        LocationTree instrumentTree = tree.forInstrument(instrument, false);
        if (instrumentTree == null) {
            return "";
        }
        if (type != null) {
            instrumentTree.restrict(type.getLocations());
        }
        return instrumentTree.resolve(null);
    }

    /**
     * The most rows a scan of the type may ask for: its snapshot limit for delayed data, else its
     * response limit, capped at the custom or default number of rows.
     */
    public static int getMaxRows(ScanType type, boolean delayed, boolean custom) {
        int limit = delayed ? type.getSnapshotSizeLimit() : type.getRespSizeLimit();
        return Math.min(limit, custom ? CUSTOM_MAX_ROWS : DEFAULT_MAX_ROWS);
    }

    public ScanType getScanType() {
        return scanType;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public String getLocation() {
        return location;
    }

    public AdvancedFilter getFilter() {
        return filter;
    }

    public int getMaxRows() {
        return maxRows;
    }

    public boolean isGraphical() {
        return graphical;
    }

    /** The scan cannot run: it has no valid scan type. */
    public boolean isBlocked() {
        return scanType == null || scanType.isInvalid() || scanType.isEmpty();
    }

    private String requestId;

    /** The id the scan's answers carry: the subscriber's key and the number of the request. */
    @Override
    public String getRequestId() {
        return requestId != null ? requestId : toString();
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /** The request text of the filter; empty without one. */
    public String toQuery() {
        return filter == null ? "" : filter.toQuery();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ScanSubscription)) {
            return false;
        }
        ScanSubscription other = (ScanSubscription) o;
        return maxRows == other.maxRows && graphical == other.graphical
                && (scanType == null ? other.scanType == null : scanType.isSameAs(other.scanType))
                && Objects.equals(instrument, other.instrument) && Objects.equals(location, other.location)
                && Objects.equals(filter, other.filter);
    }

    @Override
    public int hashCode() {
        return Objects.hash(scanType == null ? null : scanType.getScanCode(), instrument, location, filter, maxRows, graphical);
    }

    @Override
    public String toString() {
        return (scanType == null ? "" : scanType.getScanCode()) + " " + instrument + " " + location + " " + toQuery();
    }

    private volatile boolean cancelled;

    /** Marks the scan as cancelled by its owner: answers that still arrive for it are dropped. */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
