package feature.tape.navigation;

import feature.timesales.TapeColumnId;

/**
 * The tape column each TapeColumnId asks for, by the id's ordinal: 1 price, 2 size, 3 exchange,
 * 4 bid, 5 ask, 6 conditions. An id without a tape column maps to 0.
 */
final class corpEventsKey {
    static final int[] cases = new int[TapeColumnId.values().length];

    static {
        cases[TapeColumnId.LAST_OR.ordinal()] = 1;
        cases[TapeColumnId.SIZE.ordinal()] = 2;
        cases[TapeColumnId.EXCHANGE.ordinal()] = 3;
        cases[TapeColumnId.BID_PRICE.ordinal()] = 4;
        cases[TapeColumnId.ASK_PRICE.ordinal()] = 5;
        cases[TapeColumnId.CONDITIONS.ordinal()] = 6;
    }

    private corpEventsKey() {
    }
}
