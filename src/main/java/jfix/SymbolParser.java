package jfix;

import java.util.regex.Pattern;

/**
 * Reads what a typed contract name stands for.
 */
public final class SymbolParser {

    /** Two three-letter currency codes joined by a dot or a slash, e.g. "EUR.USD" or "gbp/jpy". */
    private static final Pattern CURRENCY_PAIR = Pattern.compile("[A-Za-z]{3}[./][A-Za-z]{3}");

    private static final Pattern CONID = Pattern.compile("\\d+");

    private SymbolParser() {
    }

    /** The kind of lookup the name asks for; NONE for a null or blank name. */
    public static LookupType lookupType(String name) {
        String text = name == null ? "" : name.trim();
        if (text.isEmpty()) {
            return LookupType.NONE;
        }
        if (CURRENCY_PAIR.matcher(text).matches()) {
            return LookupType.FX;
        }
        if (CONID.matcher(text).matches()) {
            return LookupType.CONID;
        }
        return LookupType.SYMBOL;
    }
}
