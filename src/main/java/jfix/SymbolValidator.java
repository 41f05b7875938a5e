package jfix;

/**
 * Checks the text typed as a contract symbol.
 */
public final class SymbolValidator {

    /** Longest symbol the server accepts. */
    public static final int MAX_LENGTH = 32;

    private SymbolValidator() {
    }

    /**
     * A symbol is 1 to MAX_LENGTH characters of letters, digits, spaces and . / - &amp;, starting
     * with a letter or digit.
     */
    public static boolean isValidSymbol(String symbol) {
        if (symbol == null) {
            return false;
        }
        String s = symbol.trim();
        if (s.isEmpty() || s.length() > MAX_LENGTH || !Character.isLetterOrDigit(s.charAt(0))) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != ' ' && c != '.' && c != '/' && c != '-' && c != '&') {
                return false;
            }
        }
        return true;
    }
}
