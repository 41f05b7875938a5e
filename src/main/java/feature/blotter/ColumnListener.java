package feature.blotter;

import jclient.page.PageView;

/**
 * Activates the grid of a blotter page while its page view is active, or while the include-all
 * box keeps it on, each time the page view is updated.
 */
class ColumnListener implements PageView.PageListener {

    final AbstractBlotterPage page;

    ColumnListener(AbstractBlotterPage page) {
        this.page = page;
    }

    @Override
    public void onPageUpdated(PageView view) {
        CompletedOrderFilterPanel grid = page.getGrid();
        if (grid == null) {
            return;
        }
        boolean active = view.isActive() || BlotterManager.isLiveMode() && page.isIncludeAllSelected();
        grid.setActive(active);
    }
}
