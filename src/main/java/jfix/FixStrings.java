package jfix;

/** Text for the put/call codes of FIX option fields: '0' put, '1' call. */
public final class FixStrings {

    public static final String PUT = "P";
    public static final String CALL = "C";

    private FixStrings() {
    }

    /** The text of a put/call code; other codes are shown as they are. */
    public static String fromChar(char code) {
        switch (code) {
            case '0':
            case 'P':
            case 'p':
                return PUT;
            case '1':
            case 'C':
            case 'c':
                return CALL;
            default:
                return String.valueOf(code);
        }
    }

    /** The put/call code of a text ("P", "PUT", "C", "CALL", "0", "1"); ' ' for none. */
    public static char normalize(String text) {
        if (text == null) {
            return ' ';
        }
        String t = text.trim().toUpperCase(java.util.Locale.ROOT);
        if (t.equals("0") || t.equals(PUT) || t.equals("PUT")) {
            return '0';
        }
        if (t.equals("1") || t.equals(CALL) || t.equals("CALL")) {
            return '1';
        }
        return ' ';
    }

    /** The put/call code of a code or letter: '0', '1' or ' '. */
    public static char normalize(char code) {
        return normalize(String.valueOf(code));
    }
}
