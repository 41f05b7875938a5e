// Stand-in for the remote trading server: fills of new orders at the quotes of its data file.
package standin.server;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Fills a new order at once from the quote of its contract (found by the contract id 48, else by
 * the symbol 55): a buy at the ask, a sell at the bid. A market order always fills; a limit order
 * fills when its limit reaches that price, else it keeps working, as orders of other types do. The fill is an execution report
 * of a trade (150=F) of the whole order (39=2) with the client's order id.
 */
final class OrderFills {

    private static final java.util.concurrent.atomic.AtomicLong FILL_IDS = new java.util.concurrent.atomic.AtomicLong();

    private OrderFills() {
    }

    /**
     * Sends the fill of the order when the quote lets it fill; the order is the one acknowledged.
     * Returns the fill sent, or null when the order keeps working.
     */
    static FixMessage fill(Session session, FixMessage request, FixMessage order) throws IOException {
        MarketData.Contract contract = contractOf(request);
        if (contract == null) {
            return null;
        }
        boolean buy = isBuy(order.get(54));
        MarketData.Quote quote = contract.getQuote();
        double price = buy ? quote.ask : quote.bid;
        if (price <= 0) {
            return null;
        }
        String type = String.valueOf(order.get(40));
        if (type.equals("2") || type.equalsIgnoreCase("LMT")) {
            double limit = order.getDouble(44, Double.NaN);
            if (Double.isNaN(limit) || (buy ? limit < price : limit > price)) {
                return null;
            }
        } else if (!type.equals("1") && !type.equalsIgnoreCase("MKT")) {
            return null; // other order types (stops and the like) keep working
        }
        double quantity = order.getDouble(38, 0);
        FixMessage fill = new FixMessage("8");
        if (request.has(56)) {
            fill.set(49, request.get(56));
        }
        if (request.has(49)) {
            fill.set(56, request.get(49));
        }
        fill.copy(order, 11).copy(order, 37)
                .set(17, session.getServer().getPort() + ".F" + FILL_IDS.incrementAndGet())
                .set(20, 0).set(150, "F").set(39, "2")
                .copy(order, 1).set(55, contract.symbol).set(48, contract.conid)
                .copy(order, 54).copy(order, 38).copy(order, 40).copy(order, 44).copy(order, 59)
                .set(32, quantity).set(31, price).set(14, quantity).set(6, price).set(151, 0)
                .set(60, transactTime());
        session.send(fill);
        AccountLedger.record(session, fill);
        return fill;
    }

    private static MarketData.Contract contractOf(FixMessage request) {
        MarketData data = MarketData.get();
        int conid = request.getInt(48, 0);
        MarketData.Contract contract = conid == 0 ? null : data.find(conid);
        if (contract == null && request.has(55)) {
            java.util.List<MarketData.Contract> found = data.find(request.get(55), null);
            contract = found.isEmpty() ? null : found.get(0);
        }
        return contract;
    }

    /** A buy side: FIX 1, or B as the workstation writes it. */
    private static boolean isBuy(String side) {
        return "1".equals(side) || "B".equalsIgnoreCase(side);
    }

    private static String transactTime() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
