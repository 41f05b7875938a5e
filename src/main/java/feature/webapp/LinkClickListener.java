package feature.webapp;

import jutils.StringUtils;

import org.w3c.dom.Element;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

/**
 * Intercepts link click events in the web page.
 *
 * <p>When a link is clicked, extracts the URL and passes it to the
 * owning panel's URL routing.
 */
class LinkClickListener implements EventListener {
    final WebPanel owner;

    LinkClickListener(WebPanel owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(Event event) {
        String eventType = event.getType();
        // Only click events are routed. The default navigation is not prevented here.
        if ("click".equals(eventType)) {
            // The event target must be an Element, or the cast throws. The href is passed exactly
            // as written, and an empty one is ignored.
            String url = ((Element) event.getCurrentTarget()).getAttribute("href");
            if (StringUtils.isNotEmpty(url)) {
                owner.routeUrl(url);
            }
        }
    }
}
