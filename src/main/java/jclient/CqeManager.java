package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import feature.clientqueryengine.CqeService;

import jclient.action.WebBrowserAction;

/**
 * The client query services of the session, by name, and whether the client query feature is
 * on. Links the services hand out are opened in the browser, signed in.
 */
public class CqeManager {

    /** The session feature that switches client queries on. */
    public static final String FEATURE = "clientQueryEngine";

    private final Map<String, CqeService> services = new ConcurrentHashMap<>();

    /** The session's query services by name; the map is live, services are put into it. */
    public Map<String, CqeService> getServices() {
        return services;
    }

    /** Whether the client query feature is on for the session. */
    public boolean isEnabled() {
        return ClientContext.hasInstance() && ClientContext.getInstance().isFeatureEnabled(FEATURE);
    }

    /** Opens the link in the browser, signed in to the web session. */
    public void openLink(String url) {
        if (url == null || url.trim().isEmpty() || !ClientContext.hasInstance()) {
            return;
        }
        WebBrowserAction.openInBrowser(ClientContext.getInstance(), url.trim(), true);
    }
}
