package feature.search.local;

import feature.search.local.locator.WindowHandle;
import feature.search.local.locator.WindowId;

/**
 * Makes the locators recorded search elements are found by.
 */
public final class LocatorFactory {

    private LocatorFactory() {
    }

    /** The locator of the application window of the id, found by the key. */
    public static WindowHandle create(WindowId windowId, String key) {
        return new WindowHandle(windowId, key);
    }
}
