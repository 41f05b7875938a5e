package twslaunch.jclient.login;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Session keys and the locale field of a logon message.
 */
public final class LoginUtils {

    /** Makes new session keys. */
    public interface KeyGenerator {
        String generate();
    }

    /** Length of a session key in hex digits. */
    public static final int KEY_LENGTH = 32;

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final KeyGenerator GENERATOR = () -> {
        byte[] bytes = new byte[ KEY_LENGTH / 2];
        RANDOM.nextBytes( bytes);
        StringBuilder sb = new StringBuilder( KEY_LENGTH);
        for ( byte b : bytes) {
            sb.append( Character.forDigit( (b >> 4) & 0xF, 16)).append( Character.forDigit( b & 0xF, 16));
        }
        return sb.toString();
    };

    private LoginUtils() {
    }

    public static KeyGenerator getKeyGenerator() {
        return GENERATOR;
    }

    /** A key as made by the generator: KEY_LENGTH hex digits. */
    public static boolean isValidKey( String key) {
        return key != null && key.length() == KEY_LENGTH && key.chars().allMatch( c -> Character.digit( c, 16) >= 0);
    }

    /** The locale tag followed by the values, separated by '|', e.g. "en-US|ABC". */
    public static String format( Locale locale, Object[] values) {
        StringBuilder sb = new StringBuilder( (locale != null ? locale : Locale.getDefault()).toLanguageTag());
        if ( values != null) {
            for ( Object v : values) {
                sb.append( '|').append( v == null ? "" : v);
            }
        }
        return sb.toString();
    }
}
