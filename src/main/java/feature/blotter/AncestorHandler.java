package feature.blotter;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Reloads the history of a simple blotter page when its view is shown again after the day combo
 * changed while it was hidden.
 */
class AncestorHandler implements AncestorListener {

    final SimpleBlotterPage page;

    AncestorHandler(SimpleBlotterPage page) {
        this.page = page;
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        if (page.isSelectionChanged()) {
            page.reloadHistory(null);
        }
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        // nothing to release: the page keeps its subscription while hidden
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {
        // moving the view does not change what it shows
    }
}
