package com.ib.jolt.text;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * A number format that only formats, e.g. for axis and price labels. Whole numbers are formatted
 * as doubles, so a subclass formats doubles alone; parsing always fails as the
 * {@link NumberFormat} contract describes: the error index is set and nothing is returned.
 */
public abstract class NoParseNumberFormat extends NumberFormat {

    private static final long serialVersionUID = 1L;

    protected NoParseNumberFormat() {
    }

    @Override
    public abstract StringBuffer format( double number, StringBuffer toAppendTo, FieldPosition pos);

    /** Formats the whole number as the double of the same value. */
    @Override
    public StringBuffer format( long number, StringBuffer toAppendTo, FieldPosition pos) {
        return format( (double) number, toAppendTo, pos);
    }

    /** Text is never read back: the position is left where it was and its error index set. */
    @Override
    public Number parse( String source, ParsePosition parsePosition) {
        parsePosition.setErrorIndex( parsePosition.getIndex());
        return null;
    }
}
