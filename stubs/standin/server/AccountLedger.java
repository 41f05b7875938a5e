// Stand-in for the remote trading server: the cash and positions of its accounts, moved by the fills it sends.
package standin.server;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The books of the accounts of a server: each account starts with {@link #STARTING_CASH} in cash
 * and no positions; a fill moves its cash by the trade's value and its position in the contract
 * by the quantity.
 */
final class AccountLedger {

    /** The cash a new account starts with (USD). */
    static final double STARTING_CASH = 100_000;

    private static final Map<String, AccountLedger> LEDGERS = new ConcurrentHashMap<>();

    private double cash = STARTING_CASH;
    private final Map<Integer, Double> positions = new LinkedHashMap<>();

    private AccountLedger() {
    }

    /** The books of the account at the session's server, opened on first use. */
    static AccountLedger of(Session session, String account) {
        return LEDGERS.computeIfAbsent(session.getServer().getPort() + "/" + account, k -> new AccountLedger());
    }

    /**
     * Books a fill the server sent (account 1, contract 48, side 54, quantity 32 at price 31) and
     * has the account's summary requests answered again.
     */
    static void record(Session session, FixMessage fill) throws IOException {
        String account = fill.get(1) != null ? fill.get(1) : session.getAccount();
        int conid = fill.getInt(48, 0);
        double quantity = fill.getDouble(32, 0);
        double price = fill.getDouble(31, 0);
        if (account == null || conid == 0 || quantity == 0) {
            return;
        }
        String side = fill.get(54);
        double signed = "1".equals(side) || "B".equalsIgnoreCase(side) ? quantity : -quantity;
        of(session, account).book(conid, signed, price);
        AccountHandler.booked(session, account);
    }

    private synchronized void book(int conid, double quantity, double price) {
        cash -= quantity * price;
        positions.merge(conid, quantity, Double::sum);
    }

    synchronized double getCash() {
        return cash;
    }

    /** The positions by contract id. */
    synchronized Map<Integer, Double> getPositions() {
        return new LinkedHashMap<>(positions);
    }
}
