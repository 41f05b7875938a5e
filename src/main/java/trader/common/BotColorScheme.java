package trader.common;

import java.net.URI;
import java.net.URISyntaxException;

import jclient.ClientContext;
import jclient.action.WebBrowserAction;

import twslaunch.jutils.DatePanel;

/**
 * The web addresses the client uses for its miscellaneous services, each under its own key. The
 * server sends them with the session settings; a system property of the same key overrides what
 * the server sent.
 */
public enum BotColorScheme {
    PRIMARY("tradingSiteUrl"),
    FALLBACK("tradingSiteFallbackUrl"),
    DDE_INTRO("ddeIntroUrl"),
    SEARCH("searchApplianceUrl"),
    XSL_URL("blotterXslUrl"),
    FOP_ZIP_URL("fopZipUrl"),
    PDF_TEMPLATE_URL("pdfTemplateUrl");

    private final String key;

    BotColorScheme(String key) {
        this.key = key;
    }

    /** The key the address is sent under. */
    public String getKey() {
        return key;
    }

    /** The address, null when none is defined. */
    public String value() {
        String url = System.getProperty(key);
        if (url == null || url.trim().isEmpty()) {
            url = ClientContext.instance().getServerSettings().get(key);
        }
        return url == null || url.trim().isEmpty() ? null : url.trim();
    }

    public String getUrl() {
        return value();
    }

    public boolean isDefined() {
        return value() != null;
    }

    public boolean isSet() {
        return isDefined();
    }

    /** True when the address is defined and is a web address. */
    public boolean isValid() {
        String url = value();
        if (url == null) {
            return false;
        }
        try {
            String scheme = new URI(url).getScheme();
            return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /** True when the address can be opened. */
    public boolean isAvailable() {
        return isValid();
    }

    /** The address as a download location. */
    public DatePanel getDatePanel() {
        return createUrl(value());
    }

    /** A download location for an address made from this one, tied to this key. */
    public DatePanel createUrl(String url) {
        return new DatePanel(url, key);
    }

    /** Opens the address in the browser; false when it is not defined or cannot be opened. */
    public boolean open() {
        return isValid() && new WebBrowserAction().open(value());
    }
}
