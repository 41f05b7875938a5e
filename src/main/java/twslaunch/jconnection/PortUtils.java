package twslaunch.jconnection;

import java.util.HashSet;
import java.util.Set;

/**
 * Which server ports take SSL connections. The ports come from the system property
 * "jconnection.sslPorts" (comma-separated); without it only 443 is an SSL port.
 */
public final class PortUtils {

    public static final String SSL_PORTS_PROPERTY = "jconnection.sslPorts";
    private static final String DEFAULT_SSL_PORTS = "443";

    private PortUtils() {
    }

    /** The configured SSL ports, read each time so a changed setting applies at once. */
    public static Set<Integer> getSslPorts() {
        Set<Integer> ports = new HashSet<>();
        for (String p : System.getProperty(SSL_PORTS_PROPERTY, DEFAULT_SSL_PORTS).split(",")) {
            try {
                ports.add(Integer.parseInt(p.trim()));
            } catch (NumberFormatException e) {
                // a malformed entry is ignored
            }
        }
        return ports;
    }

    public static boolean isSslPort(int port) {
        return getSslPorts().contains(port);
    }

    public static boolean isValidPort(int port) {
        return port > 0 && port <= 65535;
    }
}
