package feature.combo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;
import jclient.Order;

/**
 * The trading hours of order contracts as tooltips show them, by contract id. Hours are asked for
 * once per contract; the callbacks given while the request runs are told how it ends.
 */
public class HoursCache {

    private final Map<Integer, HoursInfo> hours = new ConcurrentHashMap<>();
    private final Map<Integer, List<RequestCallback>> pending = new ConcurrentHashMap<>();

    /** The hours of the order's contract; null until they arrived. */
    public HoursInfo get(Order order) {
        Contract2 contract = order == null ? null : order.getContract();
        return Contract2.isNull(contract) ? null : hours.get(contract.getConid());
    }

    /**
     * Asks for the hours of the order's contract unless they are kept or asked for already; the
     * callback hears how the request ends.
     */
    public void request(Order order, RequestCallback callback) {
        Contract2 contract = order == null ? null : order.getContract();
        if (Contract2.isNull(contract)) {
            return;
        }
        int conid = contract.getConid();
        if (hours.containsKey(conid)) {
            return;
        }
        boolean[] first = new boolean[1];
        pending.compute(conid, (k, waiting) -> {
            if (waiting == null) {
                first[0] = true;
                waiting = new CopyOnWriteArrayList<>();
            }
            if (callback != null && !waiting.contains(callback)) {
                waiting.add(callback);
            }
            return waiting;
        });
        if (first[0]) {
            new RequestBuilder(new Receiver(conid)).forOrder(order).start();
        }
    }

    /** Forgets the kept hours, e.g. after the trading day rolled over. */
    public void clear() {
        hours.clear();
    }

    /** The hours as tooltips show them: today's trading and liquid sessions and the exchange's zone. */
    static HoursInfo toInfo(TradingHours tradingHours) {
        if (tradingHours == null) {
            return new HoursInfo("", "");
        }
        DayRange liquid = tradingHours.getToday();
        return new HoursInfo(sessionsText(tradingHours.currentDay()), sessionsText(liquid), tradingHours.getTimeZone());
    }

    private static String sessionsText(DayRange day) {
        if (day == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (TimeRange session : day) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(session.toDisplayString());
        }
        return text.toString();
    }

    /** Keeps the hours of one contract and passes the outcome on to the waiting callbacks. */
    private final class Receiver implements RequestCallback {
        private final int conid;

        Receiver(int conid) {
            this.conid = conid;
        }

        private List<RequestCallback> done() {
            List<RequestCallback> waiting = pending.remove(conid);
            return waiting == null ? List.of() : waiting;
        }

        @Override
        public void onResult(TradingHours tradingHours) {
            hours.put(conid, toInfo(tradingHours));
            for (RequestCallback c : done()) {
                c.onResult(tradingHours);
            }
        }

        @Override
        public void onUnavailable() {
            for (RequestCallback c : done()) {
                c.onUnavailable();
            }
        }

        @Override
        public void onFailure() {
            for (RequestCallback c : done()) {
                c.onFailure();
            }
        }

        @Override
        public void onError() {
            for (RequestCallback c : done()) {
                c.onError();
            }
        }

        @Override
        public void onCancel() {
            for (RequestCallback c : done()) {
                c.onCancel();
            }
        }
    }
}
