package jalrotor.trades;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import talrenex.DataRow;

/** The trades of one account by order id, so a child trade can find its parent's. */
public final class TradeRepository {

    private static final Map<String, TradeRepository> BY_ACCOUNT = new ConcurrentHashMap<>();

    private final Map<Integer, DataRow> byOrderId = new ConcurrentHashMap<>();

    private TradeRepository() {
    }

    /** The repository of the account, made on first use; a null key names the session's own trades. */
    public static TradeRepository forAccount(String accountKey) {
        return BY_ACCOUNT.computeIfAbsent(accountKey == null ? "" : accountKey, k -> new TradeRepository());
    }

    /** Keeps the trade under its order id and account; trades without an order id are not kept. */
    public static void add(DataRow trade) {
        if (trade != null && trade.getOrderId() != 0) {
            forAccount(trade.getAccountKey()).byOrderId.put(trade.getOrderId(), trade);
        }
    }

    /** The trade of the order, if the account has one. */
    public Optional<DataRow> findById(int orderId) {
        return Optional.ofNullable(byOrderId.get(orderId));
    }
}
