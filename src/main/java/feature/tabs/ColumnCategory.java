package feature.tabs;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Look of a draggable tab: while the mouse is over the tab it shows the move cursor, where the
 * strip lets tabs be dragged, and marks the tab as hovered in its "tab.hover" client property for
 * the painting code.
 */
class ColumnCategory extends ComponentUI {

    /** Client property that is Boolean.TRUE while the mouse is over the tab. */
    static final String HOVER_PROPERTY = "tab.hover";

    private final DraggableTab tab;
    private final MouseAdapter hoverTracker = new MouseAdapter() {
        @Override
        public void mouseEntered(MouseEvent e) {
            setHover(true);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            setHover(false);
        }
    };

    ColumnCategory(DraggableTab tab) {
        this.tab = tab;
    }

    @Override
    public void installUI(JComponent c) {
        c.addMouseListener(hoverTracker);
    }

    @Override
    public void uninstallUI(JComponent c) {
        c.removeMouseListener(hoverTracker);
        c.putClientProperty(HOVER_PROPERTY, null);
        c.setCursor(null);
    }

    private void setHover(boolean hover) {
        tab.putClientProperty(HOVER_PROPERTY, hover ? Boolean.TRUE : null);
        boolean draggable = hover && tab.getStrip() instanceof TabBar && ((TabBar) tab.getStrip()).getOptions().isDragEnabled();
        tab.setCursor(draggable ? Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR) : null);
        tab.repaint();
    }
}
