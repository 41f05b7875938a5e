/*
 * Value event whose data is a ChartQueryException built from a string. The string factories pass
 * null as the second argument and differ only in the third: 0 for ofSymbol and ofLabel, the
 * caller's flags for ofSymbolWithFlags. With a private constructor, of is the only way to create
 * one.
 */
package veldaren.wintab;

import ralrolia.data.ChartQueryException;

public final class StringValueEvent extends ValueEvent<ChartQueryException> {

    public static StringValueEvent ofSymbol(String symbol) {

        return of(new ChartQueryException(symbol, null, 0));

    }

    public static StringValueEvent ofLabel(String label) {

        return of(new ChartQueryException(label, null, 0));

    }

    public static StringValueEvent ofSymbolWithFlags(String symbol, int flags) {

        return of(new ChartQueryException(symbol, null, flags));

    }

    public static StringValueEvent of(ChartQueryException exception) {

        return new StringValueEvent(exception);

    }

    private StringValueEvent(ChartQueryException exception) {

        super(exception);

    }

}
