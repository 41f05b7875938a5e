package jclient;

import java.util.concurrent.CompletableFuture;

/**
 * The web pages the session links to. Each link's address is kept in the settings under
 * "webLink." and its name, as the server gave it at login.
 */
public class WebServices {

    private final ClientContext context;

    public WebServices(ClientContext context) {
        this.context = context;
    }

    /** The link to the on-demand (recorded) trading courses. */
    public Link getOnDemand() {
        return new Link("onDemand");
    }

    /** A named web link. */
    public final class Link {

        private final String name;

        Link(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /** The address of the link; completes with null when none is known. */
        public CompletableFuture<String> fetchUrl() {
            return CompletableFuture.supplyAsync(() -> context.getSettings().lookup("webLink." + name));
        }
    }
}
