package jfix;

/**
 * The server's answer to a what-if order: the outcome, the change of margin the order would
 * cause (Double.MAX_VALUE when not known) and the text sent with it.
 */
public class OrderPreview {

    private final WhatIfResult result;
    private final double marginImpact;
    private final String message;

    public OrderPreview(WhatIfResult result, double marginImpact, String message) {
        this.result = result != null ? result : WhatIfResult.ERROR;
        this.marginImpact = marginImpact;
        this.message = message == null ? "" : message;
    }

    public WhatIfResult getResult() {
        return result;
    }

    /** The margin the order would add, in the account's currency; Double.MAX_VALUE when not known. */
    public double getMarginImpact() {
        return marginImpact;
    }

    public String getMessage() {
        return message;
    }

    private volatile trader.order.OrderDetails orderDetails = new trader.order.OrderDetails(Double.MAX_VALUE);
    private volatile FeeInfo feeInfo;
    private volatile String currency;
    private volatile trader.cm.AccountInfo account = trader.cm.AccountInfo.EMPTY;
    private volatile trader.order.OrderContext context;

    /** The order value and the warnings of the estimate. */
    public trader.order.OrderDetails getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(trader.order.OrderDetails orderDetails) {
        this.orderDetails = orderDetails != null ? orderDetails : new trader.order.OrderDetails(Double.MAX_VALUE);
    }

    /** The estimated commission; null when the preview gave none. */
    public FeeInfo getFeeInfo() {
        return feeInfo;
    }

    public void setFeeInfo(FeeInfo feeInfo) {
        this.feeInfo = feeInfo;
    }

    /** Whether a fixed commission or a commission range is known. */
    public boolean isCommissionAvailable() {
        FeeInfo fee = feeInfo;
        return fee != null && (fee.hasFixedCommission() || fee.hasCommissionRange());
    }

    /** The currency the order value is given in. */
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /** The account the order was previewed for. */
    public trader.cm.AccountInfo getAccount() {
        return account;
    }

    public void setAccount(trader.cm.AccountInfo account) {
        this.account = account != null ? account : trader.cm.AccountInfo.EMPTY;
    }

    /** The contract and window the previewed order comes from; null when not known. */
    public trader.order.OrderContext getContext() {
        return context;
    }

    public void setContext(trader.order.OrderContext context) {
        this.context = context;
    }

    @Override
    public String toString() {
        return "OrderPreview[" + result + " margin=" + marginImpact + (message.isEmpty() ? "" : " " + message) + "]";
    }
}
