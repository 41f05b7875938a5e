package trader.order;

/**
 * Flags an order can be submitted with, changing how its submission is handled. An order sent
 * without flags goes through the usual confirmation and precaution checks.
 */
public enum OrderFlag {
    /** The order is sent without showing its confirmation dialog. */
    SKIP_CONFIRMATION,
    /** The precaution warnings of the order are accepted without asking again. */
    OVERRIDE_PRECAUTIONS,
    /** The order is transmitted at once, not kept for a later transmit. */
    TRANSMIT_NOW;

    /** Whether the flag is among the flags the order was submitted with. */
    public static boolean isSet(OrderFlag[] flags, OrderFlag flag) {
        if (flags == null || flag == null) {
            return false;
        }
        for (OrderFlag f : flags) {
            if (f == flag) {
                return true;
            }
        }
        return false;
    }
}
