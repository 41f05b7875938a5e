package jclient.page;

/**
 * The mode the order pages run in, as a token. Never null, so the pages that ask take their normal
 * branch; a page may set another token.
 */
public final class PageState {

    private static volatile String token = "";

    private PageState() {
    }

    public static String token() {
        return token;
    }

    /** Sets the token; null keeps the current one. */
    public static void setToken( String value) {
        if ( value != null) {
            token = value;
        }
    }
}
