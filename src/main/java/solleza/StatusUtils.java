package solleza;

import jclient.QuoteState;

/**
 * Reads the quote state of a chart's instrument.
 */
public final class StatusUtils {

    private StatusUtils() {
    }

    /** Whether the instrument has data to draw: a quote came and trading is not halted. */
    public static boolean isValid(QuoteState state) {
        return state != null && state != QuoteState.NONE && state != QuoteState.HALTED;
    }
}
