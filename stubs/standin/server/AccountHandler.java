// Stand-in for the remote trading server: the values of an account, computed from its books and the data file's prices.
package standin.server;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers account summary requests (35=U 6040=55: request id 6529, account 6160, the value keys
 * asked for in 6374, comma separated) with one message of the same type: the request id, the
 * account, then per value asked for that it computes its key (with the securities segment suffix
 * "-S", and once more without a suffix for the account's total), the value (6375) and the
 * currency (15); the request is answered again whenever a fill moves the account's books. The
 * values come from the account's cash and positions (AccountLedger) at the
 * data file's last prices, as a margin account: initial margin half, maintenance margin a quarter
 * of the gross position value.
 */
public class AccountHandler implements Handler {

    static final int SUMMARY = 55;
    static final String CURRENCY = "USD";

    /** The summary requests answered, by server port and account: each is answered again when the account's books move. */
    private static final Map<String, List<Object[]>> REQUESTS = new ConcurrentHashMap<>();

    @Override
    public boolean handle(Session session, FixMessage msg) throws IOException {
        if (msg.getAppType() != SUMMARY) {
            return false;
        }
        String account = msg.has(6160) ? msg.get(6160) : session.getAccount();
        REQUESTS.computeIfAbsent(key(session, account), k -> new CopyOnWriteArrayList<>()).add(new Object[] { session, msg });
        answer(session, msg, account);
        return true;
    }

    private static String key(Session session, String account) {
        return session.getServer().getPort() + "/" + account;
    }

    /** Answers the summary requests of the account again, e.g. after a fill moved its books; closed sessions are dropped. */
    static void booked(Session session, String account) throws IOException {
        List<Object[]> requests = REQUESTS.get(key(session, account));
        if (requests == null) {
            return;
        }
        for (Object[] request : requests) {
            Session asker = (Session) request[0];
            if (asker.isClosed()) {
                requests.remove(request);
            } else {
                answer(asker, (FixMessage) request[1], account);
            }
        }
    }

    private static void answer(Session session, FixMessage msg, String account) throws IOException {
        Map<String, Double> values = values(AccountLedger.of(session, account), MarketData.get());
        FixMessage answer = FixMessage.app(SUMMARY).copy(msg, 6529).set(6160, account);
        String asked = msg.get(6374);
        for (String key : (asked == null || asked.isEmpty() ? String.join(",", values.keySet()) : asked).split(",")) {
            Double value = values.get(key.trim());
            if (value != null) {
                for (String suffix : new String[] { "-S", "" }) {
                    answer.add(6374, key.trim() + suffix).add(6375, format(key.trim(), value)).add(15, CURRENCY);
                }
            }
        }
        session.send(answer);
    }

    /** The values of the account by key. */
    static Map<String, Double> values(AccountLedger ledger, MarketData data) {
        double cash = ledger.getCash();
        double net = cash;
        double gross = 0;
        for (Map.Entry<Integer, Double> p : ledger.getPositions().entrySet()) {
            MarketData.Contract c = data.find(p.getKey());
            double price = c == null ? 0 : c.getQuote().last;
            net += p.getValue() * price;
            gross += Math.abs(p.getValue() * price);
        }
        double initial = gross / 2;
        double maintenance = gross / 4;
        Map<String, Double> values = new LinkedHashMap<>();
        values.put("NetLiquidation", net);
        values.put("TotalCashValue", cash);
        values.put("GrossPositionValue", gross);
        values.put("InitMarginReq", initial);
        values.put("MaintMarginReq", maintenance);
        values.put("AvailableFunds", net - initial);
        values.put("ExcessLiquidity", net - maintenance);
        values.put("SMA", Math.max(0, net - initial));
        // a margin account's buying power: four times its available funds
        values.put("BuyingPower", Math.max(0, 4 * (net - initial)));
        values.put("Leverage", net == 0 ? 0 : gross / net);
        // above the pattern day trader minimum equity the day trades are not limited (-1)
        values.put("DayTradesRemaining", net >= 25_000 ? -1d : 3d);
        values.put("LookAheadNextChange", 0d);
        values.put("DepositOnCreditHold", 0d);
        return values;
    }

    private static String format(String key, double value) {
        if (key.equals("DayTradesRemaining") || key.equals("LookAheadNextChange")) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
