package trader.order.confirm;

/**
 * Why the server rejected an order in preview: its size is too large, or its price is beyond the
 * price cap.
 */
public enum AdvancedOrderRejectMgr$RejectionType {
    LGSZ_REJECTION,
    PRICECAP_REJECTION
}
