package feature.company.fundamentals;

import feature.company.fundamentals.types.BaseFundamentalsSection;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.ClientContext;
import jclient.ContractUtils;

import jconnection.Connection;
import jconnection.MessageHandler2;

import jfix.FixComponent;
import jfix.JournalHeader;
import jfix.ProxyMessage;

/**
 * Asks the server for one section of a company's fundamentals. A request goes out as a user
 * message (35=U) naming the company (tag 6008) and the section (tag 6040) under its request id
 * (tag 6046); the answer carries the same id with the report text (tag 6047), or an error text
 * (tag 58). Answers are kept by company and section, so a later request for them is answered at
 * once; requests for the same section while one is out share its answer.
 */
public class FundamentalsRequests {
    private static final int CONID = 6008;
    private static final int SECTION = 6040;
    private static final int REQUEST_ID = 6046;
    private static final int REPORT = 6047;
    private static final int ERROR_TEXT = 58;

    private final ClientContext context;
    private final AtomicInteger nextId = new AtomicInteger();
    private final Map<String, Pending> pending = new ConcurrentHashMap<>();
    private final Map<String, FundamentalsState> answers = new ConcurrentHashMap<>();
    private volatile Connection connection;

    public FundamentalsRequests(ClientContext context) {
        this.context = context;
    }

    /** Asks for the section of the company; the listener gets the answer or the error. */
    public void request(ContractUtils contract, BaseFundamentalsSection section, FundamentalsChangeListener listener) {
        if (contract == null || ContractUtils.isUnavailable(contract)) {
            listener.onError(contract, section, "No contract");
            return;
        }
        String key = contract.getConid() + ":" + section.getName();
        FundamentalsState known = answers.get(key);
        if (known != null) {
            listener.onResponse(contract, section, known);
            return;
        }
        for (Pending p : pending.values()) {
            if (p.key.equals(key)) {
                p.listeners.add(listener);
                return;
            }
        }
        attach();
        String id = "fund" + nextId.incrementAndGet();
        Pending p = new Pending(key, contract, section);
        p.listeners.add(listener);
        pending.put(id, p);
        if (!context.send(new ReportRequest(id, contract.getConid(), section.getName()))) {
            pending.remove(id);
            for (FundamentalsChangeListener waiting : p.listeners) {
                waiting.onError(contract, section, "Not connected");
            }
        }
    }

    /** Drops the kept answers, so the next requests go to the server again. */
    public void clear() {
        answers.clear();
    }

    /** Takes the answers on the session's connection. */
    private synchronized void attach() {
        Connection c = ClientContext.getConnection();
        if (c == null || c == connection) {
            return;
        }
        connection = c;
        c.addMessageHandler(new MessageHandler2() {
            @Override
            public boolean accepts(int type) {
                return type == 0;
            }

            @Override
            public void onMessage(int type, ProxyMessage msg) {
                if (!"U".equals(msg.getField(35))) {
                    return;
                }
                Pending p = pending.remove(String.valueOf(msg.getField(REQUEST_ID)));
                if (p != null) {
                    onAnswer(p, msg.getString(REPORT), msg.getString(ERROR_TEXT));
                }
            }
        });
    }

    private void onAnswer(Pending p, String report, String error) {
        if (report == null) {
            String message = error != null ? error : "No data";
            for (FundamentalsChangeListener listener : p.listeners) {
                listener.onError(p.contract, p.section, message);
            }
            return;
        }
        FundamentalsState state = new FundamentalsState(report);
        state.setFundamentalsText(report);
        state.put(p.section, report);
        answers.put(p.key, state);
        for (FundamentalsChangeListener listener : p.listeners) {
            listener.onResponse(p.contract, p.section, state);
        }
    }

    /** A request that is out, with everyone waiting for its answer. */
    private static final class Pending {
        final String key;
        final ContractUtils contract;
        final BaseFundamentalsSection section;
        final List<FundamentalsChangeListener> listeners = new CopyOnWriteArrayList<>();

        Pending(String key, ContractUtils contract, BaseFundamentalsSection section) {
            this.key = key;
            this.contract = contract;
            this.section = section;
        }
    }

    /** The request for one section of one company. */
    private static final class ReportRequest extends JournalHeader {
        private final String id;
        private final int conid;
        private final String section;

        ReportRequest(String id, int conid, String section) {
            super('U');
            this.id = id;
            this.conid = conid;
            this.section = section;
        }

        @Override
        public void appendBody(StringBuffer out) {
            FixComponent.putField(out, REQUEST_ID, id);
            FixComponent.putField(out, CONID, String.valueOf(conid));
            FixComponent.putField(out, SECTION, section);
        }

        @Override
        public String getRequestId() {
            return id;
        }
    }
}
