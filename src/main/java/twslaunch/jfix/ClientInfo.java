package twslaunch.jfix;

/**
 * Describes this client to web pages it opens. The originator names the kind of client, from
 * the system property "client.originator" when it is set.
 */
public final class ClientInfo {

    private static final String ORIGINATOR_PROPERTY = "client.originator";
    private static final String DEFAULT_ORIGINATOR = "desktop";

    private ClientInfo() {
    }

    public static String getOriginator() {
        String o = System.getProperty(ORIGINATOR_PROPERTY);
        return o == null || o.trim().isEmpty() ? DEFAULT_ORIGINATOR : o.trim();
    }
}
