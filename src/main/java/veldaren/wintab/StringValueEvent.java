package veldaren.wintab;

import ralrolia.data.AggregationException;

public final class StringValueEvent extends ValueEvent<AggregationException> {

    /**
     * Symbol and label both build the same exception with zero flags; only ofSymbolWithFlags sets
     * flags.
     */
    public static StringValueEvent ofSymbol(String symbol) {

        return of(new AggregationException(symbol, null, 0));

    }

    public static StringValueEvent ofLabel(String label) {

        return of(new AggregationException(label, null, 0));

    }

    public static StringValueEvent ofSymbolWithFlags(String symbol, int flags) {

        return of(new AggregationException(symbol, null, flags));

    }

    public static StringValueEvent of(AggregationException exception) {

        return new StringValueEvent(exception);

    }

    /**
     * Private, so instances come only from the static factories above.
     */
    private StringValueEvent(AggregationException exception) {

        super(exception);

    }

}
