package jclient;

/**
 * The private label of a white-labeled install: the brand it was installed under, given with the
 * privateLabel system property by the launcher.
 */
public final class PrivateLabel {

    public static final String PROPERTY = "privateLabel";

    private PrivateLabel() {
    }

    /** The private label, or null when the install has none. */
    public static String get() {
        String value = System.getProperty( PROPERTY);
        return value != null ? value.trim() : null;
    }
}
