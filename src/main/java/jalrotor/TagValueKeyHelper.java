package jalrotor;

/**
 * Builds the keys of account values that come in several forms: the overnight form of a value is
 * its key with the overnight prefix, e.g. "OvernightInitMarginReq" for "InitMarginReq".
 */
public final class TagValueKeyHelper {

    /** The prefix of the overnight form of a value's key. */
    public static final String OVERNIGHT_PREFIX = "Overnight";

    private TagValueKeyHelper() {
    }

    /** The key of the overnight form of the value. */
    public static String overnightKey(String key) {
        return OVERNIGHT_PREFIX + key;
    }

    /** Whether the key is the overnight form of a value. */
    public static boolean isOvernightKey(String key) {
        return key != null && key.startsWith(OVERNIGHT_PREFIX) && key.length() > OVERNIGHT_PREFIX.length();
    }

    /** The key of the value the overnight key is the form of; the key itself when it is not one. */
    public static String baseKey(String key) {
        return isOvernightKey(key) ? key.substring(OVERNIGHT_PREFIX.length()) : key;
    }
}
