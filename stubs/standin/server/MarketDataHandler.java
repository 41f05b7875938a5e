// Stand-in for the remote trading server: market data subscriptions of the contracts of its data file.
package standin.server;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Answers market data requests (35=U, 6040=172; request id 6556, subscription type 263: 0
 * snapshot, 1 subscribe, 2 unsubscribe; the contract by its id 6008). A subscription gets the
 * contract's full quote at once (6040=10002) and then, on a timer, trade ticks (10012) and
 * bid/ask ticks (10022) of a price that moves around the data file's last price; a snapshot gets
 * the full quote alone; a contract the file lacks gets a no-data answer (10032, reason in 58).
 * Every answer carries the request id and the contract id.
 * <p>
 * Fields: bid 132, ask 133, bid size 134, ask size 135, last 31, last size 32, volume 387, the
 * day's open 1025, high 332, low 333, previous close 140.
 */
public class MarketDataHandler implements Handler {

    static final int REQUEST = 172;
    static final int QUOTE = 10002;
    static final int TRADE = 10012;
    static final int BID_ASK = 10022;
    static final int NO_DATA = 10032;

    /** Milliseconds between two moves of a subscribed price. */
    static final long PERIOD = 1000;

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "StandinMarketData");
        t.setDaemon(true);
        return t;
    });

    /** The running subscriptions, by session and request id. */
    private final Map<String, ScheduledFuture<?>> running = new ConcurrentHashMap<>();

    @Override
    public boolean handle(Session session, FixMessage msg) throws IOException {
        if (msg.getAppType() != REQUEST) {
            return false;
        }
        String requestId = msg.get(6556);
        String key = session.getId() + "/" + requestId;
        String action = msg.get(263);
        if ("2".equals(action)) {
            stop(key);
            return true;
        }
        MarketData.Contract contract = MarketData.get().find(msg.getInt(6008, 0));
        if (contract == null) {
            session.send(FixMessage.app(NO_DATA).set(6556, requestId).set(6008, msg.getInt(6008, 0))
                    .set(58, "No market data for contract " + msg.get(6008)));
            return true;
        }
        Ticker ticker = new Ticker(contract);
        session.send(ticker.quote(FixMessage.app(QUOTE).set(6556, requestId).set(6008, contract.conid)));
        if (!"0".equals(action)) {
            stop(key);
            running.put(key, TIMER.scheduleAtFixedRate(() -> tick(session, key, requestId, ticker), PERIOD, PERIOD,
                    TimeUnit.MILLISECONDS));
        }
        return true;
    }

    /** Moves the price one step and sends the trade and the new bid and ask; ends with the session. */
    private void tick(Session session, String key, String requestId, Ticker ticker) {
        if (session.isClosed()) {
            stop(key);
            return;
        }
        ticker.step();
        try {
            session.send(ticker.trade(FixMessage.app(TRADE).set(6556, requestId).set(6008, ticker.contract.conid)));
            session.send(ticker.bidAsk(FixMessage.app(BID_ASK).set(6556, requestId).set(6008, ticker.contract.conid)));
        } catch (IOException e) {
            stop(key);
        }
    }

    private void stop(String key) {
        ScheduledFuture<?> task = running.remove(key);
        if (task != null) {
            task.cancel(false);
        }
    }

    /**
     * One contract's moving quote: the last price steps around the file's last price (within five
     * price steps of a cent), bid and ask keep the file's spread around it, sizes vary with the
     * step, and each trade adds its size to the day's volume and widens the day's range.
     */
    static final class Ticker {
        final MarketData.Contract contract;
        private final MarketData.Quote base;
        private final double open;
        private double high;
        private double low;
        private double last;
        private long lastSize;
        private long volume;
        private int steps;

        Ticker(MarketData.Contract contract) {
            this.contract = contract;
            this.base = contract.getQuote();
            MarketData.Bar today = contract.getBars().isEmpty() ? null : contract.getBars().get(contract.getBars().size() - 1);
            this.last = base.last;
            this.lastSize = base.lastSize;
            this.volume = base.volume;
            this.open = today != null ? today.open : base.close;
            this.high = Math.max(today != null ? today.high : base.last, base.last);
            this.low = Math.min(today != null ? today.low : base.last, base.last);
        }

        void step() {
            steps++;
            int offset = (steps * 7) % 11 - 5;
            last = round(base.last + offset * 0.01);
            lastSize = base.lastSize + 100L * (steps % 3);
            volume += lastSize;
            high = Math.max(high, last);
            low = Math.min(low, last);
        }

        double bid() {
            return round(last - (base.ask - base.bid) / 2);
        }

        double ask() {
            return round(bid() + (base.ask - base.bid));
        }

        long bidSize() {
            return base.bidSize + 100L * (steps % 4);
        }

        long askSize() {
            return base.askSize + 100L * ((steps + 2) % 4);
        }

        FixMessage quote(FixMessage msg) {
            return bidAsk(trade(msg)).set(1025, open).set(332, high).set(333, low).set(140, base.close);
        }

        FixMessage trade(FixMessage msg) {
            return msg.set(31, last).set(32, lastSize).set(387, volume);
        }

        FixMessage bidAsk(FixMessage msg) {
            return msg.set(132, bid()).set(133, ask()).set(134, bidSize()).set(135, askSize());
        }

        private static double round(double price) {
            return Math.round(price * 100) / 100.0;
        }
    }
}
