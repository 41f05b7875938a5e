/*
 * Holds a host, trimmed with null turned into "", and a port, both read from settings text.
 * parse() splits "host:port" on a single colon and falls back to a caller-given default port.
 * equals() and hashCode() ignore the host's case, so "Srv:4001" and "srv:4001" match.
 */
package twslaunch.jclient.login;

/**
 * A server host and port, as read from the settings. An empty host means none is configured.
 */
public class ServerAddress {

    private final String host;
    private final int port;

    public ServerAddress( String host, int port) {
        this.host = host == null ? "" : host.trim();
        this.port = port;
    }

    /** Parses "host:port"; without a port part the given default port is used. */
    public static ServerAddress parse( String text, int defaultPort) {
        if ( text == null || text.trim().isEmpty()) {
            return new ServerAddress( "", defaultPort);
        }
        String s = text.trim();
        int colon = s.lastIndexOf( ':');
        // Only a single colon after the first character splits the text: "srv:4001" gives host
        // "srv" and port 4001, while "::1" (two colons) keeps the whole text as host with the
        // default port.
        if ( colon > 0 && s.indexOf( ':') == colon) {
            try {
                return new ServerAddress( s.substring( 0, colon), Integer.parseInt( s.substring( colon + 1).trim()));
            } catch ( NumberFormatException e) {
                // A port part that is not a number, e.g. "srv:abc", keeps host "srv" and uses the
                // default port.
                return new ServerAddress( s.substring( 0, colon), defaultPort);
            }
        }
        return new ServerAddress( s, defaultPort);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public boolean isDefined() {
        return !host.isEmpty() && port > 0;
    }

    @Override
    public boolean equals( Object o) {
        if ( !(o instanceof ServerAddress)) {
            return false;
        }
        ServerAddress other = (ServerAddress) o;
        return port == other.port && host.equalsIgnoreCase( other.host);
    }

    @Override
    public int hashCode() {
        // Lower-casing the host keeps the hash in step with equalsIgnoreCase in equals().
        return host.toLowerCase().hashCode() * 31 + port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
