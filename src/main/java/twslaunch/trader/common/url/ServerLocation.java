package twslaunch.trader.common.url;

import java.util.Locale;

/**
 * Where the server the session logs in to stands: the region part of its host name (as in
 * "name.eu.domain"), or the default region when the host carries none.
 */
public final class ServerLocation {

    /** The regions a server can stand in. */
    public enum Location {
        US, EU, HK;

        @Override
        public String toString() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private static final ServerLocation INSTANCE = new ServerLocation(ServerRegistry.getInstance());

    private final ServerRegistry registry;

    private ServerLocation(ServerRegistry registry) {
        this.registry = registry;
    }

    public static ServerLocation get() {
        return INSTANCE;
    }

    /** The region of the current server's host, US when it names no other. */
    public Location getLocation() {
        String host = registry.getServer() == null ? "" : registry.getServer().getHost().toLowerCase(Locale.ROOT);
        for (String part : host.split("[.-]")) {
            for (Location l : Location.values()) {
                if (part.equals(l.toString())) {
                    return l;
                }
            }
        }
        return Location.US;
    }
}
