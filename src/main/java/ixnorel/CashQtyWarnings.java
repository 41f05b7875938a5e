/*
 * Lists the reasons an order cannot be sized by cash, each with a code from 1 to 12 and a
 * MessageFormat template. Plain constants are reported through message. withArg and withArgs fill
 * the numbered placeholders and wrap the result in a RejectReason, keeping this constant as its
 * source.
 */
package ixnorel;

import java.text.MessageFormat;

/**
 * Why an order cannot be sized by a cash amount; some take arguments for their text.
 */
public enum CashQtyWarnings implements AwayConnectionListener {
    NOT_AVAILABLE(1, "Cash quantity is not available for this order"),
    CASH_QTY_UNAVAILABLE(2, "Cash quantity is not available for this contract"),
    FRACTIONS_NOT_SUPPORTED(3, "Fractional size {0} is not supported for this contract"),
    ALLOCATION_NOT_SUPPORTED(4, "Cash quantity is not supported for allocation orders"),
    ACCOUNT_NOT_ELIGIBLE(5, "Account {0} is not eligible for cash quantity orders"),
    ORDER_TYPE_NOT_SUPPORTED(6, "Cash quantity is not supported for {0} orders"),
    /**
     * The only template with two placeholders; {0} is the size and {1} the increment, so the
     * caller passes arguments in that order.
     */
    SIZE_INCREMENT(7, "Size {0} is not a multiple of the size increment {1}"),
    EXCHANGE_NOT_SUPPORTED(8, "Cash quantity is not supported for this destination"),
    TIF_NOT_SUPPORTED(9, "Cash quantity is not supported with time in force {0}"),
    ROUTING_NOT_SUPPORTED(10, "Cash quantity is not supported for this routing"),
    SIDE_NOT_SUPPORTED(11, "Cash quantity is not supported for this side"),
    QUANTITY_RECALCULATED(12, "The quantity was recalculated from the cash amount");

    private final int code;
    private final String template;

    CashQtyWarnings(int code, String template) {
        this.code = code;
        this.template = template;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String message() {
        return template;
    }

    /**
     * Returns the same unformatted template as message, placeholders included.
     */
    public String text() {
        return template;
    }

    /** This warning with its single argument filled in. */
    public AwayConnectionListener withArg(String arg) {
        return withArgs(new String[] { arg });
    }

    /** This warning with its arguments filled in, in order. */
    public AwayConnectionListener withArgs(String[] args) {
        // Arguments fill {0}, {1} by position. For example, SIZE_INCREMENT with {"150", "100"}
        // gives "Size 150 is not a multiple of the size increment 100". A placeholder with no
        // matching argument stays in the text as written, such as "{1}".
        return new RejectReason(this, MessageFormat.format(template, (Object[]) args));
    }
}
