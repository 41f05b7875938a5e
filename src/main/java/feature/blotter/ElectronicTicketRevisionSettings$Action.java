package feature.blotter;

/**
 * What is done to the orders nested under an electronic ticket when the ticket's quantity or
 * price is revised. Each action is sent as one letter, unique within its family.
 */
public enum ElectronicTicketRevisionSettings$Action {
    /** Quantity changed: every nested order is cancelled. */
    CANCEL_ALL_NESTED_ORDERS_QUANTITY('C'),
    /** Quantity changed: the nested orders the new quantity no longer covers are cancelled. */
    CANCEL_ALL_NESTED_ORDERS_VIOLATING_QUANTITY('V'),
    /** Quantity changed: the nested orders' open quantities are scaled to it, unrounded. */
    PRORATE_LEAVES_QTY_WITHOUT_ROUNDING('P'),
    /** Quantity changed: the nested orders' open quantities are scaled to it and rounded. */
    PRORATE_LEAVES_QTY_WITH_ROUNDING('R'),
    /** Price changed: every nested order is cancelled. */
    CANCEL_ALL_NESTED_ORDERS_PRICE('C'),
    /** Price changed: the nested orders priced beyond the new limit are cancelled. */
    CANCEL_ALL_NESTED_ORDERS_VIOLATING_PRICE('V'),
    /** Price changed: the nested orders take the new limit price. */
    UPDATE_NESTED_ORDERS_LMT_PRICE('U');

    private final char letter;

    ElectronicTicketRevisionSettings$Action(char letter) {
        this.letter = letter;
    }

    /** The letter the action is sent as. */
    public char encodingLetter() {
        return letter;
    }
}
