package jalrotor.trades;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Whether loading the trades of the session went wrong: the accounts whose trades failed to load,
 * with the error the server gave. Cleared when the trades are loaded again.
 */
public final class TradesLoadState {

    private static final Map<String, String> errors = Collections.synchronizedMap( new LinkedHashMap<>());

    private TradesLoadState() {
    }

    /** Records that the trades of the account failed to load. */
    public static void setError( String account, String error) {
        errors.put( account == null ? "" : account, error == null ? "" : error);
    }

    /** The trades of the account loaded after all. */
    public static void clearError( String account) {
        errors.remove( account == null ? "" : account);
    }

    public static void clear() {
        errors.clear();
    }

    public static boolean hasErrors() {
        return !errors.isEmpty();
    }

    /** The accounts whose trades failed, with their errors. */
    public static Map<String, String> getErrors() {
        synchronized ( errors) {
            return new LinkedHashMap<>( errors);
        }
    }
}
