package trader.configuration.data;

/** Tool windows whose settings are kept per window type. */
public enum TraderConfigType {
    FA_MODEL_ALLOCATION,
    /** The order ticket windows. */
    ORDER_TICKET
}
