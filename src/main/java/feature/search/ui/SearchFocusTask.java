/*
 * Shows the owner search window and focuses its search field. In display mode 0 this happens only
 * when the window is ready and hidden. In other modes it happens only when the window is not
 * ready.
 */
package feature.search.ui;

class SearchFocusTask implements Runnable {

    final SearchWindow owner;

    SearchFocusTask(final SearchWindow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final int displayMode = SearchWindow.getDisplayMode();

        boolean researchRequest = owner.isReady();

        if (displayMode == 0) {
            if (!researchRequest) {
                return;
            }
            researchRequest = owner.isVisible();
        }
        if (researchRequest) {
            return;
        }
        owner.setVisible(true);
        owner.getSearchField().requestFocus();
    }
}
