package feature.rss.browser;

import feature.rss.RssManager;

/**
 * The news browser of a view: where the view's stories are read, from the feeds of its manager.
 */
public class RssBrowser {
    private final RssManager manager;

    public RssBrowser(RssManager manager) {
        this.manager = manager;
    }

    public RssManager getRssManager() {
        return manager;
    }
}
