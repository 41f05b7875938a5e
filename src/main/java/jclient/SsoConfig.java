package jclient;

/**
 * The single sign-on settings of a profile: the base address of the web pages opened with the
 * user signed on, to which a page's id is appended. Empty until the profile is given one.
 */
public class SsoConfig {

    private volatile String baseUrl = "";

    /** The base address, ending with its own separator; empty when none is set. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl == null ? "" : baseUrl.trim();
    }
}
