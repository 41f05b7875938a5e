/*
 * Number formatter for which, when a guard is present, empty text parses to 0 and a null value
 * formats as an empty string; it reports kind 4. Without a guard, the text is returned as the
 * value unparsed.
 */
package feature.date;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.NumberFormatter;

import trader.common.FormatterKind;

class BlankAsZeroFormatter extends NumberFormatter implements FormatterKind {
    @Override
    public int kind() {
        return 4;
    }

    @Override
    public Object stringToValue(String value) throws ParseException {
        try {
            String[] guard = DateField2.getGuard();
            if (guard == null) {
                return value;
            }
            // Empty text becomes 0 here rather than reaching the superclass parse.
            if (value.length() == 0) {
                return new Integer(0);
            }
            return super.stringToValue(value);
        } catch (ParseException e) {
            // Parse failures are rethrown as the same exception object.
            throw sameException(e);
        }
    }

    @Override
    public String valueToString(Object value) throws ParseException {
        // The cast happens before the try block, so a non-Number value throws ClassCastException
        // rather than ParseException.
        Number number = (Number) value;
        try {
            if (number == null) {
                return "";
            }
            return super.valueToString(value);
        } catch (ParseException e) {
            throw sameException(e);
        }
    }

    BlankAsZeroFormatter(NumberFormat format) {
        super(format);
    }

    /**
     * The marker is ignored and construction is delegated to the plain constructor.
     */
    BlankAsZeroFormatter(NumberFormat format, AccessMarker marker) {
        this(format);
    }

    private static ParseException sameException(ParseException e) {
        return e;
    }
}
