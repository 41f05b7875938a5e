package feature.activitymonitor.ui;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

/**
 * Builds the scroll panes of the frozen and scrolling parts of a split table, so that the parts
 * line up: no border, and the viewport repaints by blitting while rows move.
 */
public final class MoveRangeDocumentHandler {

    private MoveRangeDocumentHandler() {
    }

    /**
     * Prepares a table part for the scroll pane createScrollPane builds: it fills the viewport
     * height and has no gaps between cells, so the frozen and scrolling parts line up.
     */
    public static void install(javax.swing.JTable table) {
        if (table == null) {
            return;
        }
        table.setFillsViewportHeight(true);
        table.setIntercellSpacing(new java.awt.Dimension(0, 0));
        table.setBorder(BorderFactory.createEmptyBorder());
    }

    /** A borderless scroll pane around the table part; a null part gives an empty pane. */
    public static JScrollPane createScrollPane(Component view) {
        JScrollPane pane = new JScrollPane(view,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane.setBorder(BorderFactory.createEmptyBorder());
        pane.setViewportBorder(null);
        pane.getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);
        if (view != null) {
            pane.getViewport().setBackground(view.getBackground());
            pane.setOpaque(view.isOpaque());
            pane.getViewport().setOpaque(view.isOpaque());
        }
        return pane;
    }
}
