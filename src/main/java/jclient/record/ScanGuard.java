package jclient.record;

import java.util.Arrays;

/**
 * The markers that tag record checks in the logs, from the system property record.markers
 * (comma separated). Without the property there are none.
 */
final class ScanGuard {

    static final String PROPERTY = "record.markers";

    private ScanGuard() {
    }

    /** The markers; an empty array when none are set. */
    static String[] markers() {
        String value = System.getProperty(PROPERTY, "").trim();
        return value.isEmpty() ? new String[0] : Arrays.stream(value.split(",")).map(String::trim).toArray(String[]::new);
    }
}
