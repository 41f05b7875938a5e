package feature.dividends;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Contract2;

import jconnection.Connection;
import jconnection.MessageHandler2;

import jfix.FixComponent;
import jfix.ProxyMessage;

import jutils.StringUtils;

import optionmodel.Expiry;

/**
 * Asks the server for the dividend schedules of contracts. The answer is stored in the session's
 * dividend cache and handed to the callbacks of the request on the event thread. A contract
 * already asked for is not asked again until its answer has come.
 */
public final class ScheduleRequester {

    /** Message type of the schedule request and its answer. */
    static final int MSG_TYPE = 171;
    private static final int TAG_CONID = 6041;
    private static final int TAG_COUNT = 6042;
    /** Payments of the answer: "payDate|exDate|amount|target" entries separated by ';'. */
    private static final int TAG_PAYMENTS = 6043;

    private static final Map<Integer, Pending> PENDING = new ConcurrentHashMap<>();
    private static final Handler HANDLER = new Handler();
    private static volatile Connection registeredOn;

    private ScheduleRequester() {
    }

    /**
     * Requests up to count schedules of the contract; the callback gets them once they have come.
     * Returns false when the request could not be sent.
     */
    public static boolean request(Contract2 contract, int count, Consumer<List<DerivedSchedule>> callback) {
        if (Contract2.isNull(contract)) {
            return false;
        }
        int conid = contract.getConid();
        Pending pending = PENDING.computeIfAbsent(conid, c -> new Pending(contract));
        if (callback != null) {
            pending.callbacks.add(callback);
        }
        if (pending.sent) {
            return true;
        }
        registerHandler();
        pending.sent = ClientContext.getInstance().send(new Request(conid, count));
        if (!pending.sent) {
            PENDING.remove(conid);
        }
        return pending.sent;
    }

    /** Whether an answer for the contract is still awaited. */
    public static boolean isPending(Contract2 contract) {
        return !Contract2.isNull(contract) && PENDING.containsKey(contract.getConid());
    }

    private static void registerHandler() {
        Connection connection = ClientContext.getConnection();
        if (connection != null && connection != registeredOn) {
            connection.addMessageHandler(HANDLER);
            registeredOn = connection;
        }
    }

    /** Stores the answer for the contract and hands it to the waiting callbacks. */
    static void onSchedules(int conid, List<DividendPayment> payments) {
        Pending pending = PENDING.remove(conid);
        if (pending == null) {
            return;
        }
        List<DerivedSchedule> schedules = new ArrayList<>();
        if (!payments.isEmpty()) {
            schedules.add(new DerivedSchedule(pending.contract, payments));
        }
        ClientContext.getInstance().getDividendCache().put(pending.contract, schedules);
        SwingUtilities.invokeLater(() -> {
            for (Consumer<List<DerivedSchedule>> callback : pending.callbacks) {
                callback.accept(schedules);
            }
        });
    }

    static List<DividendPayment> parsePayments(String text) {
        List<DividendPayment> payments = new ArrayList<>();
        if (StringUtils.isEmpty(text)) {
            return payments;
        }
        for (String entry : text.split(";")) {
            String[] parts = entry.split("\\|", -1);
            if (parts.length < 3) {
                continue;
            }
            try {
                Date payDate = parts[0].isEmpty() ? null : new Date(Long.parseLong(parts[0].trim()));
                Expiry exDate = parts[1].isEmpty() ? null : new Expiry(parts[1].trim());
                double amount = Double.parseDouble(parts[2].trim());
                String target = parts.length > 3 ? parts[3].trim() : null;
                payments.add(new DividendPayment(payDate, exDate, amount, target));
            } catch (NumberFormatException | ParseException e) {
                StringUtils.logError("Bad dividend payment: " + entry, e);
            }
        }
        return payments;
    }

    private static class Pending {
        final Contract2 contract;
        final List<Consumer<List<DerivedSchedule>>> callbacks = new CopyOnWriteArrayList<>();
        volatile boolean sent;

        Pending(Contract2 contract) {
            this.contract = contract;
        }
    }

    private static class Request extends FixComponent {
        private final int conid;
        private final int count;

        Request(int conid, int count) {
            this.conid = conid;
            this.count = count;
        }

        @Override
        public void encode(StringBuffer out) {
            FixComponent.putField(out, 6040, MSG_TYPE);
            FixComponent.putField(out, TAG_CONID, conid);
            FixComponent.putField(out, TAG_COUNT, count);
        }
    }

    private static class Handler implements MessageHandler2 {
        @Override
        public boolean isMessageType(int type) {
            return type == MSG_TYPE;
        }

        @Override
        public void handleMessage(int type, ProxyMessage msg) {
            onSchedules(msg.getInt(TAG_CONID), parsePayments(msg.getField(TAG_PAYMENTS)));
        }
    }
}
