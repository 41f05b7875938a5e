package jcolumn;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.JLabel;

import jclient.TableRow;

import trader.common.Icons;
import trader.common.tag.Tags;

/**
 * The indicator icons a contract cell draws for marks on its row, such as a journal entry.
 */
final class RowIndicators {

    /** Space between the indicator and the cell text. */
    private static final int GAP = 2;

    /** Rows whose indicator the user has seen in a tooltip; rows drop out when they are released. */
    private static final Set<TableRow> shown = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<TableRow, Boolean>()));

    private RowIndicators() {
    }

    /** True when the row carries a mark that shows an indicator. */
    static boolean hasIndicator(TableRow row) {
        return row != null && row.hasJournalEntry();
    }

    /** The width the row's indicator takes in the cell; 0 without one. */
    static int getIndicatorWidth(TableRow row, MultiTextRenderer renderer) {
        if (!hasIndicator(row)) {
            return 0;
        }
        Icon icon = Icons.NOTES.getIcon();
        return icon == null ? 0 : icon.getIconWidth() + GAP;
    }

    /** Notes that the row's indicator was explained in a tooltip. */
    static void markIndicatorShown(TableRow row) {
        if (row != null) {
            shown.add(row);
        }
    }

    /** Whether the row's indicator was already explained in a tooltip. */
    static boolean wasShown(TableRow row) {
        return row != null && shown.contains(row);
    }

    /**
     * Adds the row's indicator icon to the renderer. An indicator not yet explained in a cell
     * tooltip carries its own "Notes" tooltip.
     */
    static void applyIndicators(Layout layout, TableRow row, MultiTextRenderer renderer) {
        if (renderer == null || !hasIndicator(row)) {
            return;
        }
        JLabel label = renderer.addText("", Icons.NOTES.getIcon());
        if (label != null) {
            label.setToolTipText(wasShown(row) ? null : Tags.NOTES.getText());
        }
    }
}
