package feature.advancedorderreject;

/**
 * Why the server rejected an order in preview: its size is too large, its price is beyond the price
 * cap, or another reason that asks the user for more fields.
 */
public enum AdvancedOrderRejectMgr$RejectionType {
    /** The order is larger than the size limit. */
    LGSZ_REJECTION,
    /** The order's price is beyond the price cap. */
    PRICECAP_REJECTION,
    /** Any other rejection that the user can answer by filling in the fields asked for. */
    GENERIC_REJECTION;

    /** Whether the rejection is one of the two that have a dialog of their own. */
    public boolean lgszOrPriceCapRejection() {
        return this == LGSZ_REJECTION || this == PRICECAP_REJECTION;
    }
}
