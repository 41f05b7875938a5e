package trader.common;

import jclient.AppContext;

/**
 * Web pages the client opens directly, without the single sign-on service. Each address comes from
 * the session's settings under its key.
 */
public enum WebEndpoints {
    /** The 3D volatility surface page. */
    VOL_SURFACE("volSurfaceUrl");

    private final String key;

    WebEndpoints(String key) {
        this.key = key;
    }

    /** The settings key the address is stored under. */
    public String getKey() {
        return key;
    }

    /** The page's address; empty when the session's settings give none. */
    public String getUrl() {
        String url = AppContext.getInstance().getUrlConfig().getUrl(key);
        return url == null ? "" : url;
    }
}
