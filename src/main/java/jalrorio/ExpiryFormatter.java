package jalrorio;

import jutils.SymbolUtils;

/** Formats a contract's expiry for titles: "Dec 20 '24" for a yyyyMMdd expiry, empty for none. */
public final class ExpiryFormatter {

    private ExpiryFormatter() {
    }

    public static String format(String expiry) {
        if (expiry == null || expiry.trim().isEmpty()) {
            return "";
        }
        String shown = SymbolUtils.formatExpiry(expiry.trim());
        return shown == null ? expiry.trim() : shown;
    }
}
