package feature.activitymonitor.columns;

/**
 * Shared definitions of the P&amp;L columns.
 */
public final class PnlColumnUtils {

    private PnlColumnUtils() {
    }

    /** Which P&amp;L a column shows: the flexible daily P&amp;L or the realized P&amp;L. */
    public enum PnlColumnType {
        FLEX_DAILY,
        REALIZED
    }
}
