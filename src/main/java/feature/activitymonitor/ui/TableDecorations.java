package feature.activitymonitor.ui;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

/**
 * The look the monitor's tables share: no grid lines, no gaps between cells, columns that keep
 * their order, and a borderless scroll pane whose empty area has the table's background.
 */
public final class TableDecorations {

    private TableDecorations() {
    }

    /** Applies the shared look to the table. */
    public static void install(JTable table) {
        table.setShowGrid(false);
        table.setIntercellSpacing(new Dimension(0, 0));
        table.setFillsViewportHeight(true);
        if (table.getTableHeader() != null) {
            table.getTableHeader().setReorderingAllowed(false);
        }
    }

    /** The table in a borderless scroll pane that scrolls vertically only when needed. */
    public static JScrollPane wrap(JTable table) {
        JScrollPane scrollPane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.getViewport().setBackground(table.getBackground());
        scrollPane.setOpaque(false);
        return scrollPane;
    }
}
