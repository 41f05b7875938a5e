package jclient.page;

import java.util.EnumMap;
import java.util.Map;
import java.util.prefs.Preferences;

import jclient.Page;

/**
 * The one-time help shown beside a column's own tooltip, explaining what the tooltip offers. Each
 * column's help shows until the user dismissed it; the choice is kept with the user's preferences.
 */
public final class TooltipHelp {

    private static final Map<Page.TooltipColumn, TooltipHelp> HELPS = new EnumMap<>(Page.TooltipColumn.class);

    private final Page.TooltipColumn column;

    private TooltipHelp(Page.TooltipColumn column) {
        this.column = column;
    }

    /** The help of the column's tooltip. */
    public static synchronized TooltipHelp forColumn(Page.TooltipColumn column) {
        return HELPS.computeIfAbsent(column, TooltipHelp::new);
    }

    public Page.TooltipColumn getColumn() {
        return column;
    }

    private static Preferences store() {
        return Preferences.userNodeForPackage(TooltipHelp.class).node("tooltipHelp");
    }

    /** Whether the help is still to be shown. */
    public boolean isPending() {
        return !store().getBoolean(column.name(), false);
    }

    /** Marks the help as seen, so it is not shown again. */
    public void dismiss() {
        store().putBoolean(column.name(), true);
    }

    /** The text of the help. */
    public String getText() {
        switch (column) {
            case POSITION:
                return "Click the exercise icon in the position cell to enter an exercise instruction.";
            case PNL_COLUMN:
                return "Hover over the value to see how it was computed.";
            default:
                return "Hover over the cell for details.";
        }
    }
}
