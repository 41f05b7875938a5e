package feature.formatter.rcpttime;

/**
 * The pattern letters of a receipt time format and the date field each one stands for. Letters of
 * fields a receipt time does not carry are supplementary: they cannot be typed into a pattern.
 * Any other character is a literal.
 */
enum ReceiptTimeFieldNotation {
    YEAR('y', FieldType.YEAR, false),
    MONTH('M', FieldType.MONTH, false),
    DAY('d', FieldType.DAY, false),
    HOUR('H', FieldType.HOUR, false),
    HOUR_12('h', FieldType.HOUR, false),
    AM_PM('a', FieldType.HOUR, false),
    MINUTE('m', FieldType.MINUTE, false),
    SECOND('s', FieldType.SECOND, false),
    MILLISECOND('S', FieldType.MILLISECOND, false),
    ERA('G', FieldType.YEAR, true),
    WEEK_YEAR('Y', FieldType.YEAR, true),
    WEEK_IN_YEAR('w', FieldType.DAY, true),
    WEEK_IN_MONTH('W', FieldType.DAY, true),
    DAY_IN_YEAR('D', FieldType.DAY, true),
    DAY_OF_WEEK('E', FieldType.DAY, true),
    DAY_NUMBER_OF_WEEK('u', FieldType.DAY, true),
    HOUR_OF_DAY_1('k', FieldType.HOUR, true),
    HOUR_12_0('K', FieldType.HOUR, true),
    ZONE('z', FieldType.ZONE, true),
    ZONE_OFFSET('Z', FieldType.ZONE, true),
    ISO_ZONE('X', FieldType.ZONE, true),
    LITERAL('\0', FieldType.NONE, false);

    /** The date fields, in the order notations sort by. */
    enum FieldType {
        YEAR, MONTH, DAY, HOUR, MINUTE, SECOND, MILLISECOND, ZONE, NONE
    }

    private final char symbol;
    private final FieldType type;
    private final boolean supplementary;

    ReceiptTimeFieldNotation(char symbol, FieldType type, boolean supplementary) {
        this.symbol = symbol;
        this.type = type;
        this.supplementary = supplementary;
    }

    /** The notation of the pattern letter; LITERAL for any other character. */
    static ReceiptTimeFieldNotation bySymbol(char symbol) {
        for (ReceiptTimeFieldNotation notation : values()) {
            if (notation != LITERAL && notation.symbol == symbol) {
                return notation;
            }
        }
        return LITERAL;
    }

    char symbol() {
        return symbol;
    }

    FieldType type() {
        return type;
    }

    /** Whether the letter is one of a field receipt times do not carry. */
    boolean supplementary() {
        return supplementary;
    }
}
