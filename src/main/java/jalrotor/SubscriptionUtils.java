package jalrotor;

/**
 * Tells requests for the full account subscription apart: they ask for every symbol, written as
 * an empty list or as the "*" wildcard.
 */
public final class SubscriptionUtils {

    public static final String ALL_SYMBOLS = "*";

    private SubscriptionUtils() {
    }

    public static boolean isFullSubscription( String[] symbols) {
        if ( symbols == null || symbols.length == 0) {
            return true;
        }
        for ( String s : symbols) {
            if ( ALL_SYMBOLS.equals( s)) {
                return true;
            }
        }
        return false;
    }
}
