package feature.webapp;

import java.util.Map;

/** Sends an action to every open page of a web app. */
public class WebAppActionHandler {

    private final WebAppManager manager;

    WebAppActionHandler(WebAppManager manager) {
        this.manager = manager;
    }

    /**
     * Sends {"action": action, "data": {...}} to the app's pages, except the page it came from.
     *
     * @param data the action's data, or null for none
     * @param source the page that raised the action, or null
     * @return how many pages got it
     */
    public int sendAction(int appId, String action, Map<String, Object> data, WebAppCallback source) {
        int sent = 0;
        for (WebAppCallback page : manager.getPages(appId)) {
            if (page != source) {
                page.sendAction(action, data);
                sent++;
            }
        }
        return sent;
    }
}
