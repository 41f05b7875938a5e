package feature.activitymonitor.ui;

import feature.performance.portfolio.PerformanceMode;

/**
 * The model behind a grid of the activity monitor: the page whose rows it shows; its mode is the
 * page's, so a page switched to performance mode switches its model too.
 */
public class PageModel {

    private final ActivityPage page;

    public PageModel(ActivityPage page) {
        this.page = page;
    }

    public ActivityPage getPage() {
        return page;
    }

    /** The page's mode; SIMPLE when there is no page. */
    public PerformanceMode getMode() {
        return page == null ? PerformanceMode.SIMPLE : page.getMode();
    }
}
