/*
 * Drives the listeners that complete a cost and charges future. PositionListener and
 * DailyPnLPositionListener read the position of the order's contract from an account trading
 * summary, and CashBalanceListener takes the base cash balance of the order's account from balance
 * updates. JUnit builds the order, future and portfolio fields anew for each test, and snapshots
 * are put into the portfolio before a listener reads it. The cash balance listener ends its
 * ControlFlags2 subscription when it completes, and also when a notice with the subscription's
 * request id arrives.
 */
package feature.rest.eucostandcharges;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

import jalrotor.AccountBalance;
import jalrotor.def.AccountSpec;

import jclient.Contract2;
import jclient.Order;

import jfix.ControlFlags2;
import jfix.CtciSessionManager;

import jutils.Quantity;

import talrenex.AccountTradingSummary;
import talrenex.TradingSnapshot;

/** The figures a cost and charges request waits for: the order contract's position and the account's base cash balance. */
class CostDataListenersTest {

    /**
     * The order's contract has conid 8314, which the listeners use to find its position.
     */
    private final Order order = new Order(new Contract2(8314, "IBM", null, "SMART", "USD"));
    private final CompletableFuture<Object> future = new CompletableFuture<>();
    private final AccountTradingSummary portfolio = new AccountTradingSummary(null, new AccountSpec("U1"), false) { };

    /**
     * Puts a minimal snapshot for the conid into the portfolio, reporting account U1 and the given
     * size as the position; update does nothing.
     */
    private void hold(int conid, long size) {
        portfolio.putSnapshot(conid, new TradingSnapshot() {
            public int getConId() { return conid; }
            public AccountSpec getAccount() { return new AccountSpec("U1"); }
            public Quantity getPositionAmount() { return Quantity.of(size); }
            public void update() { }
        });
    }

    @Test
    void positionUpdateCompletesWithTheContractsPosition() throws Exception {
        hold(8314, -25);
        // The listener is passed null as the update and still completes from the portfolio's
        // snapshot, so a short position gives -25.0.
        new PositionListener(portfolio, order, future).onPosition(null);
        // The future is typed Object, so its value is read as a Number.
        assertEquals(-25.0, ((Number) future.get()).doubleValue());
    }

    @Test
    void dailyPnlCompletesOnceAndWithZeroWithoutAPosition() throws Exception {
        DailyPnLPositionListener listener = new DailyPnLPositionListener(portfolio, order, future);
        portfolio.addDailyPnLListener(listener);
        // A forward update with no snapshot for 8314 completes the future with 0 rather than
        // leaving it open or failing it.
        portfolio.onForwardUpdate(1, 1, null, false);
        assertEquals(0.0, ((Number) future.get()).doubleValue());

        // A second listener with its own future, registered after a snapshot of 7 is put,
        // completes with 7.0 on the next forward update.
        hold(8314, 7);
        CompletableFuture<Object> later = new CompletableFuture<>();
        portfolio.addDailyPnLListener(new DailyPnLPositionListener(portfolio, order, later));
        portfolio.onForwardUpdate(1, 1, null, false);
        assertEquals(7.0, ((Number) later.get()).doubleValue());
    }

    @Test
    void baseBalanceOfTheOrdersAccountCompletesAndEndsTheSubscription() throws Exception {
        // The order's account U1 is what the listener compares each balance's account against.
        order.setAccount("U1");
        ControlFlags2 subscription = new ControlFlags2(new AccountSpec("U1"), "U1");
        CashBalanceListener listener = new CashBalanceListener(subscription, order, future);

        AccountBalance other = new AccountBalance();
        other.setAccount(new AccountSpec("U2"));
        other.setCode("BASE");
        other.setTotalCashBalance(1);
        // A BASE balance for the other account U2 is ignored: the future stays open and the
        // subscription stays active.
        listener.onCashBalance(other);
        assertFalse(future.isDone());
        assertTrue(subscription.isActive());

        AccountBalance base = new AccountBalance();
        base.setAccount(new AccountSpec("U1"));
        base.setCode("BASE");
        base.setTotalCashBalance(5000.5);
        listener.onCashBalance(base);
        // The balance completes as the text "5000.5", not as a number, and completing ends the
        // subscription.
        assertEquals("5000.5", future.getNow(null));
        assertFalse(subscription.isActive());
    }

    @Test
    void undefinedBaseBalanceStillCompletes() {
        order.setAccount("U1");
        CashBalanceListener listener = new CashBalanceListener(new ControlFlags2(new AccountSpec("U1"), "U1"), order, future);
        AccountBalance base = new AccountBalance();
        base.setAccount(new AccountSpec("U1"));
        base.setCode("BASE");
        // A Double.MAX_VALUE total, which the test treats as undefined, still completes the
        // future; the value it completes with is not checked.
        base.setTotalCashBalance(Double.MAX_VALUE);
        listener.onCashBalance(base);
        assertTrue(future.isDone());
    }

    @Test
    void noticeForTheSubscriptionEndsItWithoutABalance() {
        ControlFlags2 subscription = new ControlFlags2(new AccountSpec("U1"), "U1");
        CashBalanceListener listener = new CashBalanceListener(subscription, order, future);
        // A notice with a different request id leaves the subscription active.
        listener.onAccountUpdate(new CtciSessionManager("other", "x"));
        assertTrue(subscription.isActive());
        // A notice with the subscription's own request id ends it but leaves the future
        // incomplete.
        listener.onAccountUpdate(new CtciSessionManager(subscription.getRequestId(), "rejected"));
        assertFalse(subscription.isActive());
        assertFalse(future.isDone());
    }
}
