package feature.search.ui;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

/**
 * Keeps the search window where the user put it relative to the filter field that opened it: the
 * window's offset from the field is taken whenever the window moves, and follow puts the window
 * back at that offset after the field has moved.
 */
class FilterMoveListener extends ComponentAdapter {

    final SearchWindow window;
    final FilteredSearchField panel;
    private Point offset;

    FilterMoveListener(final SearchWindow window, final FilteredSearchField panel) {
        this.window = window;
        this.panel = panel;
    }

    @Override
    public void componentMoved(final ComponentEvent e) {
        offset = isAnchored() ? new Point(window.getX() - panel.getLocationOnScreen().x, window.getY() - panel.getLocationOnScreen().y) : null;
    }

    @Override
    public void componentShown(final ComponentEvent e) {
        componentMoved(e);
    }

    @Override
    public void componentHidden(final ComponentEvent e) {
        offset = null;
    }

    /** Moves the shown window with the field it was opened from. */
    void follow() {
        if (offset != null && isAnchored()) {
            final Point field = panel.getLocationOnScreen();
            window.setLocation(field.x + offset.x, field.y + offset.y);
        }
    }

    /** Whether the window is showing and was opened from this field. */
    private boolean isAnchored() {
        final Component anchor = window.getAnchorComponent();
        return window.isShowing() && panel.isShowing() && anchor != null && SwingUtilities.isDescendingFrom(anchor, panel);
    }
}
