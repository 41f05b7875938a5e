package feature.webapp;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The web apps open in the session, by app id. Actions sent through its handler reach every open
 * page of the app.
 */
public class WebAppManager {

    private final Map<Integer, List<WebAppCallback>> apps = new ConcurrentHashMap<>();
    private final WebAppActionHandler actionHandler = new WebAppActionHandler(this);

    /** Adds an open page of the app. */
    public void register(int appId, WebAppCallback page) {
        apps.computeIfAbsent(appId, id -> new CopyOnWriteArrayList<>()).add(page);
    }

    /** Removes a page of the app when it closes. */
    public void unregister(int appId, WebAppCallback page) {
        List<WebAppCallback> pages = apps.get(appId);
        if (pages != null) {
            pages.remove(page);
        }
    }

    /** The open pages of the app; empty when none is open. */
    public List<WebAppCallback> getPages(int appId) {
        List<WebAppCallback> pages = apps.get(appId);
        return pages == null ? List.of() : pages;
    }

    /** Sends actions to the open pages of an app. */
    public WebAppActionHandler getActionHandler() {
        return actionHandler;
    }
}
