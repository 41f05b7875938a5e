package jfix.replacement;

/**
 * Cleans a whole number received as text so it parses: grouping characters (',', '_', blanks)
 * are removed and a fraction of zeros (".0", ".00") is dropped. Null stays null.
 */
public final class Replacer {

    private Replacer() {
    }

    public static String apply(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim().replace(",", "").replace("_", "").replace(" ", "");
        int dot = s.indexOf('.');
        if (dot >= 0 && s.substring(dot + 1).matches("0*")) {
            s = s.substring(0, dot);
        }
        return s;
    }
}
