package jclient.page;

import feature.slb.SlbConfig;

/**
 * The return/recall status filter row of a securities lending window, as the window holds it:
 * built on the window's config and destroyed with the window, which takes its config listener
 * off.
 */
public class CacheFactory extends SlbReturnRecallPanel {

    public CacheFactory(SlbConfig config) {
        super(config);
    }

    /** Stops following the config; the row is not used afterwards. */
    public void destroy() {
        removeConfigListener();
    }
}
