package feature.blotter;

import javax.swing.SwingUtilities;

import jclient.Order;
import jclient.page.PageView;

import talrenex.history.HistoryEntry;
import talrenex.history.HistoryEvent;
import talrenex.history.PatternMatch;

/**
 * The history listener of a blotter page: an order of the page's days that the page shows, a
 * reset, a refresh or a new set of days updates the page view on the event thread.
 */
class PageHistoryListener implements PatternMatch {

    final AbstractBlotterPage page;

    PageHistoryListener(AbstractBlotterPage page) {
        this.page = page;
    }

    private boolean shows(Order order) {
        return order != null && page.accepts(order) && page.matchesFilter(order, null);
    }

    private void updateView() {
        if (page.isDestroyed()) {
            return;
        }
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::updateView);
            return;
        }
        PageView view = page.getPageView();
        if (view != null) {
            view.update();
        }
    }

    @Override
    public void onOrderChanged(Order order, boolean complete) {
        if (complete && shows(order)) {
            updateView();
        }
    }

    @Override
    public void onOrderAdded(Order order) {
        if (shows(order)) {
            updateView();
        }
    }

    @Override
    public void onReset() {
        updateView();
    }

    @Override
    public void onRefresh() {
        updateView();
    }

    @Override
    public void onEvent(HistoryEvent event) {
        // order events come through onOrderChanged; only executions and resets matter here
        if (event != null && (event.isExecution() && shows(event.getOrder()) || event.isReset())) {
            updateView();
        }
    }

    @Override
    public void onDaysChanged(HistoryEntry[] days) {
        updateView();
    }
}
