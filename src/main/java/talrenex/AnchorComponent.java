package talrenex;

import java.util.Locale;

/**
 * Text pattern anchored at the start of the text: "AB" matches "ABC", '*' stands for any run
 * of characters, and case is ignored.
 */
public class AnchorComponent {

    private String pattern;

    /** The pattern; null when none is set. */
    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = (pattern == null || pattern.trim().isEmpty()) ? null : pattern.trim();
    }

    /** Whether the text matches the current pattern; any text matches when there is none. */
    public boolean matches(String text) {
        return pattern == null || matches(pattern, text);
    }

    /** Whether the text starts with the pattern, '*' matching any run of characters. */
    public boolean matches(String pattern, String text) {
        if (pattern == null) return true;
        if (text == null) return false;
        String p = pattern.toUpperCase(Locale.ROOT);
        String t = text.toUpperCase(Locale.ROOT);
        String[] parts = p.split("\\*", -1);
        if (!t.startsWith(parts[0])) return false;
        int at = parts[0].length();
        for (int i = 1; i < parts.length; i++) {
            int found = t.indexOf(parts[i], at);
            if (found < 0) return false;
            at = found + parts[i].length();
        }
        return true;
    }
}
