package feature.evrule;

import java.util.Locale;

import jutils.StringUtils;

/**
 * Describes a value source the client has no text for: the source name made readable, e.g.
 * "PRIOR_CLOSE" becomes "Prior close". Empty sources give null.
 */
public final class RuleText {

    private RuleText() {
    }

    public static String describe(String source) {
        if (StringUtils.isEmpty(source) || source.trim().isEmpty()) {
            return null;
        }
        String text = source.trim().replace('_', ' ').toLowerCase(Locale.ROOT);
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
