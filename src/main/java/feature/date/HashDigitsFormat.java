/*
 * Decimal format with pattern "##". When a guard is present, non-empty text is parsed normally and
 * empty text yields 0 instead of a parse failure.
 */
package feature.date;

import java.text.ParsePosition;

class HashDigitsFormat extends jutils.DecimalNumberFormat {

    HashDigitsFormat() {
        super("##");
    }

    @Override
    public Number parse(final String text, final ParsePosition pos) {
        final String[] guard = DateField2.getGuard();
        int length = text.length();
        if (guard != null) {
            if (length != 0) {
                return super.parse(text, pos);
            }
            length = 0;
        }
        // Without a guard, the result is the text's length rather than a parsed value.
        return Integer.valueOf(length);
    }

    HashDigitsFormat(final AccessMarker marker) {
        this();
    }
}
