package trader.configuration.data;

/** Tool windows whose settings are kept per window type. */
public enum TraderConfigType {
    FA_MODEL_ALLOCATION
}
