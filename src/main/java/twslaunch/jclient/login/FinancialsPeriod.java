package twslaunch.jclient.login;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Encodes ids for the web pages of the financial views.
 */
public final class FinancialsPeriod {

    private FinancialsPeriod() {
    }

    /** The id made safe for a URL; "" for none. */
    public static String encode( String id) {
        return id == null ? "" : URLEncoder.encode( id, StandardCharsets.UTF_8);
    }
}
