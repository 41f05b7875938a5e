package jfix;

import jalrotor.def.AccountSpec;

/**
 * Builds an order status request step by step: the order asked about (none for all open orders),
 * the account, whether scale maps are wanted, the history and its time range, and the request id.
 */
public final class FixOrderStatusRequestBuilder {

    private String orderId;
    private boolean requestScaleMap;
    private AccountSpec account;
    private FixOrderStatusRequest.History history = FixOrderStatusRequest.History.NONE;
    private String startTime;
    private String endTime;
    private String requestId;

    /** The order asked about; null asks for all open orders. */
    public FixOrderStatusRequestBuilder orderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public FixOrderStatusRequestBuilder account(AccountSpec account) {
        this.account = account;
        return this;
    }

    /** Whether the orders a scale order placed are asked for too. */
    public FixOrderStatusRequestBuilder requestScaleMap(boolean requestScaleMap) {
        this.requestScaleMap = requestScaleMap;
        return this;
    }

    public FixOrderStatusRequestBuilder history(FixOrderStatusRequest.History history) {
        this.history = history;
        return this;
    }

    public FixOrderStatusRequestBuilder startTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public FixOrderStatusRequestBuilder endTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public FixOrderStatusRequestBuilder requestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    /** The request with the values set so far. */
    public FixOrderStatusRequest build() {
        return FixOrderStatusRequest.create(orderId, requestScaleMap, account, history, startTime, endTime, requestId);
    }
}
