package trader.alert.data;

import trader.common.FixParseException;

/**
 * How a condition compares: the value must reach at least, or at most, the condition's value.
 * Each has the words shown for amounts and for times, and a code in the server's messages.
 */
public enum AlertOperator {
    AT_LEAST(">=", "greater than or equal to", "at or after", '1'),
    AT_MOST("<=", "less than or equal to", "at or before", '2');

    private final String symbol;
    private final String compareText;
    private final String timeText;
    private final char code;

    AlertOperator(String symbol, String compareText, String timeText, char code) {
        this.symbol = symbol;
        this.compareText = compareText;
        this.timeText = timeText;
        this.code = code;
    }

    /** The comparison in words, for amounts. */
    public String getCompareText() {
        return compareText;
    }

    /** The comparison in words, for times. */
    public String getTimeText() {
        return timeText;
    }

    public char getCode() {
        return code;
    }

    public static AlertOperator fromCode(char code) throws FixParseException {
        for (AlertOperator operator : values()) {
            if (operator.code == code) {
                return operator;
            }
        }
        throw new FixParseException("can't recognize operator [" + code + "]");
    }

    @Override
    public String toString() {
        return symbol;
    }
}
