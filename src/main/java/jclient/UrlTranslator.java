package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns the links in server messages into addresses a browser can open: a full address stays as
 * it is, a known key becomes the address registered for it, and a relative path is resolved
 * against the base address of the session's web site, which comes from the settings.
 */
public class UrlTranslator {

    private final Map<String, String> addresses = new ConcurrentHashMap<>();
    private volatile String baseUrl = "";

    /** The address relative links resolve against; empty leaves them as they are. */
    public void setBaseUrl( String baseUrl) {
        this.baseUrl = baseUrl == null ? "" : baseUrl.trim();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** Registers the address a link key stands for. */
    public void register( String key, String address) {
        if ( key != null && address != null) {
            addresses.put( key, address);
        }
    }

    /** The address to open for the link; empty for none. */
    public String translate( String url) {
        if ( url == null) {
            return "";
        }
        String link = url.trim();
        if ( link.isEmpty() || isAbsolute( link)) {
            return link;
        }
        String address = addresses.get( link);
        if ( address != null) {
            return address;
        }
        String base = baseUrl;
        if ( base.isEmpty()) {
            return link;
        }
        boolean slashBase = base.endsWith( "/");
        boolean slashLink = link.startsWith( "/");
        if ( slashBase && slashLink) {
            return base + link.substring( 1);
        }
        return slashBase || slashLink ? base + link : base + "/" + link;
    }

    private static boolean isAbsolute( String link) {
        return link.contains( "://") || link.startsWith( "mailto:");
    }
}
