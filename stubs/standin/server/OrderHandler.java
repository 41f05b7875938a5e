// Stand-in for the remote trading server: FIX orders (new, cancel, replace, status).
package standin.server;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Takes FIX orders: a new order (35=D) is acknowledged with an execution report (35=8) of a new
 * order carrying the client's own order id (11) and the server's (37); a cancel (35=F) or a
 * replace (35=G) of a known order is reported as cancelled or replaced, one of an unknown order
 * gets a cancel reject (35=9). An order status request (35=H) for one order id (11), or for every
 * order (11=*), is answered with an order status report (35=8, 150=I) of each of the user's orders
 * and then the fills of those orders. Orders are kept per user by the client's order id.
 */
public class OrderHandler implements Handler {

    private final Map<String, FixMessage> orders = new ConcurrentHashMap<>();
    private final AtomicLong orderIds = new AtomicLong(1000);
    private final AtomicLong execIds = new AtomicLong();
    /** The fills sent, per user, oldest first. */
    private final Map<String, List<FixMessage>> fills = new ConcurrentHashMap<>();

    @Override
    public boolean handle(Session session, FixMessage msg) throws IOException {
        switch (String.valueOf(msg.getType())) {
            case "D":
                newOrder(session, msg);
                return true;
            case "F":
                cancel(session, msg);
                return true;
            case "G":
                replace(session, msg);
                return true;
            case "H":
                status(session, msg);
                return true;
            default:
                return false;
        }
    }

    private void newOrder(Session session, FixMessage msg) throws IOException {
        String clOrdId = msg.get(11);
        if (clOrdId == null || clOrdId.isEmpty() || msg.getDouble(38, 0) <= 0) {
            session.send(report(session, msg, msg, "8", "8").set(58, clOrdId == null || clOrdId.isEmpty() ? "Order id missing" : "Quantity missing"));
            return;
        }
        FixMessage order = new FixMessage("D");
        for (int tag : new int[] { 1, 11, 21, 38, 40, 44, 54, 55, 59, 100, 167, 15, 207 }) {
            order.copy(msg, tag);
        }
        order.set(37, orderIds.incrementAndGet()).set(39, "0");
        if (!order.has(1)) {
            order.set(1, session.getAccount());
        }
        orders.put(key(session, clOrdId), order);
        session.send(report(session, msg, order, "0", "0"));
        FixMessage fill = OrderFills.fill(session, msg, order);
        if (fill != null) {
            order.set(39, "2").copy(fill, 14).copy(fill, 6);
            fills.computeIfAbsent(session.getUser(), u -> new CopyOnWriteArrayList<>()).add(fill);
        }
    }

    private void cancel(Session session, FixMessage msg) throws IOException {
        FixMessage order = orders.remove(key(session, msg.get(41)));
        if (order == null) {
            reject(session, msg, "1");
            return;
        }
        order.set(11, msg.get(11)).set(41, msg.get(41)).set(39, "4");
        orders.put(key(session, msg.get(11)), order);
        session.send(report(session, msg, order, "4", "4"));
    }

    private void replace(Session session, FixMessage msg) throws IOException {
        FixMessage order = orders.remove(key(session, msg.get(41)));
        if (order == null) {
            reject(session, msg, "2");
            return;
        }
        order.set(11, msg.get(11)).set(41, msg.get(41)).copy(msg, 38).copy(msg, 44).copy(msg, 40).copy(msg, 59);
        orders.put(key(session, msg.get(11)), order);
        session.send(report(session, msg, order, "5", "5"));
    }

    /**
     * Answers an order status request: a status report of the user's order with the id (11), or
     * of each of the user's orders for 11=* (or no id), followed by the fills of those orders; an
     * unknown order id gets a rejected status report.
     */
    private void status(Session session, FixMessage msg) throws IOException {
        String clOrdId = msg.get(11);
        boolean all = clOrdId == null || clOrdId.isEmpty() || "*".equals(clOrdId);
        String prefix = session.getUser() + "/";
        List<String> reported = new ArrayList<>();
        for (Map.Entry<String, FixMessage> e : new TreeMap<>(orders).entrySet()) {
            FixMessage order = e.getValue();
            if (!e.getKey().startsWith(prefix) || (!all && !clOrdId.equals(order.get(11)))) {
                continue;
            }
            String status = order.has(39) ? order.get(39) : "0";
            double quantity = order.getDouble(38, 0);
            double filled = order.getDouble(14, 0);
            boolean done = "4".equals(status) || "2".equals(status);
            session.send(report(session, msg, order, "I", status)
                    .set(14, filled).set(6, order.getDouble(6, 0)).set(151, done ? 0 : quantity - filled));
            reported.add(order.get(37));
        }
        if (!all && reported.isEmpty()) {
            session.send(report(session, msg, msg, "I", "8").set(58, "Unknown order " + clOrdId));
            return;
        }
        for (FixMessage fill : fills.getOrDefault(session.getUser(), List.of())) {
            if (reported.contains(fill.get(37))) {
                session.send(fill);
            }
        }
    }

    /** A cancel reject (35=9) for a cancel (434=1) or a replace (434=2) of an unknown order. */
    private void reject(Session session, FixMessage msg, String responseTo) throws IOException {
        session.send(addressed(new FixMessage("9"), msg)
                .copy(msg, 11).copy(msg, 41)
                .set(37, "NONE").set(39, "8").set(434, responseTo).set(102, 1)
                .set(58, "Unknown order " + msg.get(41)));
    }

    /** An execution report of the order with the execution type (150) and order status (39). */
    private FixMessage report(Session session, FixMessage request, FixMessage order, String execType, String status) {
        double quantity = order.getDouble(38, 0);
        boolean done = "4".equals(status) || "8".equals(status);
        FixMessage report = addressed(new FixMessage("8"), request)
                .copy(order, 11).copy(order, 41)
                .set(37, order.has(37) ? order.get(37) : "NONE")
                .set(17, session.getServer().getPort() + "." + execIds.incrementAndGet())
                .set(20, 0).set(150, execType).set(39, status)
                .copy(order, 1).copy(order, 55).copy(order, 54).copy(order, 38).copy(order, 40).copy(order, 44).copy(order, 59)
                .set(151, done ? 0 : quantity).set(14, 0).set(32, 0).set(31, 0).set(6, 0)
                .set(60, transactTime());
        return report;
    }

    /** The message addressed back to the sender of the request. */
    private static FixMessage addressed(FixMessage answer, FixMessage request) {
        if (request.has(56)) {
            answer.set(49, request.get(56));
        }
        if (request.has(49)) {
            answer.set(56, request.get(49));
        }
        return answer;
    }

    private static String key(Session session, String clOrdId) {
        return session.getUser() + "/" + clOrdId;
    }

    private static String transactTime() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
