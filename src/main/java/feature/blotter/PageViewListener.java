package feature.blotter;

import jclient.page.PageView;

/**
 * Keeps the hidden check box of a blotter page in line with what its filter view offers each time
 * the page view is updated.
 */
class PageViewListener implements PageView.PageListener {

    final AbstractBlotterPage page;

    PageViewListener(AbstractBlotterPage page) {
        this.page = page;
    }

    @Override
    public void onPageUpdated(PageView view) {
        page.updateHiddenBox();
    }
}
