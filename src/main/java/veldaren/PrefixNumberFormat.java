package veldaren;

import java.text.DecimalFormat;
import java.text.ParsePosition;

/**
 * A number format that reads numbers written after a prefix, such as "+5", "x12" or "$1,200":
 * everything before the first digit, sign or decimal separator is skipped when parsing.
 */
public class PrefixNumberFormat extends DecimalFormat {

    /** The shared instance; parse it like any number format. */
    public static final PrefixNumberFormat FORMAT = new PrefixNumberFormat();

    private PrefixNumberFormat() {
        super("#,##0.########");
    }

    @Override
    public Number parse(String text, ParsePosition pos) {
        int start = pos.getIndex();
        int index = start;
        char decimal = getDecimalFormatSymbols().getDecimalSeparator();
        while (index < text.length()) {
            char c = text.charAt(index);
            if (Character.isDigit(c) || c == '-' || c == decimal) {
                break;
            }
            index++;
        }
        pos.setIndex(index);
        Number result = super.parse(text, pos);
        if (result == null) {
            // nothing was read: report the failure where the text began
            pos.setIndex(start);
        }
        return result;
    }
}
