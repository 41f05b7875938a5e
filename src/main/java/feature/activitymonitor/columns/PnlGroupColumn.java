package feature.activitymonitor.columns;

import trader.common.tag.Tags;

/**
 * The P&L term the P&L columns and their group header are titled with. It is read once from the
 * language texts and read again by refresh after the user changes the general settings.
 */
public final class PnlGroupColumn {

    private static volatile String term;

    private PnlGroupColumn() {
    }

    /** The P&L term for column titles. */
    public static String title() {
        String current = term;
        if (current == null) {
            current = Tags.PNL_TERM.text();
            term = current;
        }
        return current;
    }

    /** The P&L term for the title of the P&L column group. */
    public static String getGroupTitle() {
        return title();
    }

    /** Reads the term again, so titles built afterwards use the current setting. */
    public static void refresh() {
        term = Tags.PNL_TERM.text();
    }
}
