package feature.search.ui;

import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Watches the filter field's place on screen: when the window holding the field moves or resizes,
 * the search window follows; when the field is taken off the screen for good, its listeners are
 * removed from the search window.
 */
class FilterBoundsListener implements HierarchyListener, HierarchyBoundsListener {

    final SearchWindow window;
    final FilterHideListener hideListener;
    final FilterMoveListener moveListener;

    FilterBoundsListener(final SearchWindow window, final FilterHideListener hideListener, final FilterMoveListener moveListener) {
        this.window = window;
        this.hideListener = hideListener;
        this.moveListener = moveListener;
    }

    @Override
    public void ancestorMoved(final HierarchyEvent e) {
        moveListener.follow();
    }

    @Override
    public void ancestorResized(final HierarchyEvent e) {
        moveListener.follow();
    }

    @Override
    public void hierarchyChanged(final HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0 && !e.getComponent().isDisplayable()) {
            window.removeComponentListener(moveListener);
            hideListener.detach();
        }
    }
}
