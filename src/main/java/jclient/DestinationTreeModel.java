package jclient;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import jalrotor.AccountBalance;
import jalrotor.def.AccountSpec;

import jconnection.MessageHandler2;

import jfix.FixSummaryRequest;
import jfix.ProxyMessage;

/**
 * Waits for the server's reply to one account summary request: when it comes, the account's
 * value (as the session's balances now hold it) goes to the expected map and the future
 * completes. The handler then stops listening.
 */
class DestinationTreeModel implements MessageHandler2 {
    /** The message type of summary requests and replies (tag 6040). */
    static final int SUMMARY_TYPE = 55;
    /** The request id the reply repeats. */
    static final int TAG_REQUEST_ID = 6529;

    private final FixSummaryRequest request;
    private final CompletableFuture<Void> future;
    private final String[] group;
    private final String account;
    private final Map<AccountSpec, Double> expected;

    @SuppressWarnings("unchecked")
    DestinationTreeModel(FixSummaryRequest request, CompletableFuture<Void> future, String[] group, String account, Map expected) {
        this.request = request;
        this.future = future;
        this.group = group;
        this.account = account;
        this.expected = expected;
    }

    @Override
    public boolean isMessageType(int type) {
        return type == SUMMARY_TYPE;
    }

    @Override
    public void onMessage(int type, ProxyMessage msg) {
        String id = msg.getField(TAG_REQUEST_ID);
        if (id == null || !id.equals(request.getRequestId()) || future.isDone()) {
            return;
        }
        AccountBalance balance = ClientContext.getInstance().getBalanceService().getBalance(account);
        double value = balance == null ? Double.NaN : valueOf(balance, group.length > 0 ? group[0] : "");
        if (!Double.isNaN(value)) {
            expected.put(new AccountSpec(account), value);
        }
        ClientContext.getInstance().getFixService().removeHandler(this);
        future.complete(null);
    }

    /** The value of the balance the summary asked for. */
    private static double valueOf(AccountBalance b, String name) {
        switch (name) {
            case "NetLiquidation":
                return b.getNetLiquidation();
            case "TotalCashValue":
            case "TotalCashBalance":
                return b.getTotalCashBalance();
            case "CashBalance":
                return b.getCashBalance();
            case "ExcessLiquidity":
                return b.getExcessLiquidity();
            default:
                return Double.NaN;
        }
    }
}
