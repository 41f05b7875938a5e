/*
 * A text document that, on insert, can strip minus signs before the inherited length and content
 * checks, and then cuts digits past a set number of decimal places. A decimalPlaces of -1 turns
 * that cut off. isValidDecimal checks a whole proposed string against the same limit and against
 * Double parsing.
 */
package scanner.filter;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import trader.common.document.LimitedDocument;

public final class DecimalDocument extends LimitedDocument {
    private final int decimalPlaces;
    private boolean allowNegative = true;

    DecimalDocument(int maxLength, boolean requireHash, boolean requireNumeric, boolean allowEmptyString, int decimalPlaces) {
        super(maxLength, requireHash, requireNumeric, allowEmptyString);
        this.decimalPlaces = decimalPlaces;
    }

    /** Whether a minus sign may be typed. */
    public void setAllowNegative(boolean allowNegative) {
        this.allowNegative = allowNegative;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
        // Minus signs are removed before the insert, so the inherited checks only ever see the
        // reduced text.
        if (!allowNegative && str != null) {
            str = str.replace("-", "");
        }
        super.insertString(offset, str, attributes);
        final int length = getLength();
        final String content = getText(0, length);
        if (decimalPlaces == -1) {
            return;
        }
        final int decimalPt = content.indexOf('.');
        if (decimalPt == -1) {
            return;
        }
        // Example: with decimalPlaces 2 and content "1.2345", length is 6 and the point is at 1,
        // so fractionalLen is 4 and delta is 2. The last two characters are removed, leaving
        // "1.23".
        final int fractionalLen = length - decimalPt - 1;
        final int delta = fractionalLen - decimalPlaces;
        if (delta <= 0) {
            return;
        }

        // drop the digits beyond the allowed number of decimal places
        remove(length - delta, delta);
    }

    /**
     * Null or blank input is valid. Otherwise the string is invalid if it has more fractional
     * digits than allowed or if Double.parseDouble rejects it, and any exception maps to false.
     */
    protected boolean isValidDecimal(String proposed) {
        boolean validNum = true;
        try {
            String trimmed = proposed == null ? proposed : proposed.trim();
            if (trimmed == null || trimmed.length() == 0) {
                validNum = true;
            } else {
                if (decimalPlaces != -1) {
                    final int decimalPt = trimmed.indexOf('.');
                    if (decimalPt != -1) {
                        final int fractionalLen = trimmed.length() - decimalPt - 1;
                        if (fractionalLen > decimalPlaces) {
                            validNum = false;
                        }
                    }
                }
                if (validNum) {
                    Double.parseDouble(proposed);
                }
            }
        } catch (Exception ex) {
            validNum = false;
        }
        return validNum;
    }
}
