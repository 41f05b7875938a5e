package jcolumn.esg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import feature.group.GroupFrame;
import feature.ui.AlgoHintState;

import iserver.LicenseCheck;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketRecord;

import jconnection.Connection;
import jconnection.MessageHandler2;

import jcolumn.ColumnType;
import jcolumn.TickerColumn;
import jcolumn.quotedetails.PricesGroupColumn;

import jfix.FixComponent;
import jfix.ProxyMessage;

import torlerel.QuoteSettings;

import veldaren.WindowConfigurer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The ESG score of a contract: the first score of the ESG scores the server sent for it. The
 * scores are asked for with loadEsgData and kept in the contract's fundamentals record.
 */
public class ESGColumn extends TickerColumn {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = LogManager.getLogger(ESGColumn.class);

    /** The id the ESG group gives its ESG sub-columns. */
    public static final int COLUMN_ID = 2091;

    /** Application message type (tag 6040) of the ESG scores request and its reply. */
    static final int MESSAGE_TYPE = 230;
    /** Tag of the code of the score set, in the request and the reply. */
    static final int CODE_TAG = 7780;
    /** Tag of the scores of the reply, as "name=score;name=score". */
    static final int SCORES_TAG = 7781;

    private static final EsgService SERVICE = new EsgService();

    private boolean inGroup;

    public ESGColumn() {
        super(COLUMN_ID, ColumnType.OTHER_FUNDAMENTALS);
    }

    /** Whether the column is drawn inside the ESG group. */
    public boolean isInGroup() {
        return inGroup;
    }

    /** Marks the column as drawn inside the ESG group, whose values line up at the leading edge. */
    public void setInGroup(boolean inGroup) {
        this.inGroup = inGroup;
        if (inGroup) {
            setAlignment(SwingConstants.LEFT);
        }
    }

    /**
     * The first score of the contract's ESG scores; empty while none came. The scores of a
     * contract ESG covers are asked for once, when its cell is first drawn without them.
     */
    @Override
    public Object getCellValue(OrderRow row) {
        Contract2 contract = row == null ? null : row.getContract();
        QuoteSettings scores = scoresOf(contract);
        if (scores == null) {
            if (contract != null && contract.supportsEsg() && !LicenseCheck.instance().isRestricted()) {
                SERVICE.requestOnce(contract);
            }
            return "";
        }
        return scores.entries().isEmpty() ? "" : scores.entries().get(0).score();
    }

    /** The ESG scores kept for the contract; null while none came. */
    public static QuoteSettings scoresOf(Contract2 contract) {
        if (Contract2.isEmpty(contract)) {
            return null;
        }
        return contract.records().record(KeepAlivePreference.AS_IS).fundamentals().quoteSettings();
    }

    /** Whether the ESG icon is shown: the session offers ESG data. */
    public static boolean iconEnabled() {
        ClientContext context = ClientContext.getInstance();
        return context != null && context.getFeatures().isEsgEnabled();
    }

    /** Shows the ESG scores last received over the active window. */
    public static void showEsgDetails() {
        GroupFrame frame = GroupFrame.activeFrame();
        if (frame != null) {
            WindowConfigurer.show(frame, new TooltipFormatter().content());
        }
    }

    /**
     * Asks the server for the contract's ESG scores of the set. The reply is kept in the contract's
     * fundamentals record, feeds the ESG tooltip and repaints the group's table. Nothing is asked
     * without a hint state (a restricted licence) or a contract.
     */
    public static void loadEsgData(PricesGroupColumn group, Contract2 contract, AlgoHintState hintState, QuoteSettings settings) {
        if (hintState == null || Contract2.isEmpty(contract)) {
            return;
        }
        SERVICE.request(group, contract, settings == null ? QuoteSettings.ESG_DEFAULT : settings);
    }

    /** The ESG scores request: the request id (6556), the contract id (6008) and the set's code. */
    static final class EsgRequest extends FixComponent {
        private final String requestId = FixComponent.nextRequestId();
        private final int conid;
        private final String code;

        EsgRequest(int conid, String code) {
            this.conid = conid;
            this.code = code;
        }

        @Override
        public String getRequestId() {
            return requestId;
        }

        @Override
        public void writeFix(StringBuffer out) {
            putField(out, 6040, MESSAGE_TYPE);
            putField(out, 6556, requestId);
            putField(out, 6008, conid);
            if (code != null && !code.isEmpty()) {
                putField(out, CODE_TAG, code);
            }
        }
    }

    /** A request waiting for its reply: the contract and the group to repaint. */
    private static final class Pending {
        final Contract2 contract;
        final PricesGroupColumn group;

        Pending(Contract2 contract, PricesGroupColumn group) {
            this.contract = contract;
            this.group = group;
        }
    }

    /** Sends the ESG requests on the session's connection and takes their replies. */
    static final class EsgService implements MessageHandler2 {
        private final Map<String, Pending> pending = new ConcurrentHashMap<>();
        private Connection connection;

        private synchronized Connection connection() {
            Connection current = ClientContext.getConnection();
            if (current != connection) {
                if (connection != null) {
                    connection.removeMessageHandler(this);
                }
                connection = current;
                if (connection != null) {
                    connection.addMessageHandler(this);
                }
            }
            return connection;
        }

        private final java.util.Set<Integer> requested = ConcurrentHashMap.newKeySet();

        /** Asks for the contract's default scores unless they were asked for before. */
        void requestOnce(Contract2 contract) {
            if (requested.add(contract.getConid())) {
                request(null, contract, QuoteSettings.ESG_DEFAULT);
            }
        }

        void request(PricesGroupColumn group, Contract2 contract, QuoteSettings settings) {
            Connection c = connection();
            if (c == null) {
                requested.remove(contract.getConid());
                return;
            }
            EsgRequest request = new EsgRequest(contract.getConid(), settings.code());
            pending.put(request.getRequestId(), new Pending(contract, group));
            if (!c.send(request)) {
                pending.remove(request.getRequestId());
                requested.remove(contract.getConid());
                LOG.warn("ESG request not sent for {}", contract);
            }
        }

        @Override
        public boolean isMessageType(int type) {
            return type == MESSAGE_TYPE;
        }

        @Override
        public void onMessage(int type, ProxyMessage msg) {
            String requestId = msg.getField(6556);
            Pending request = requestId == null ? null : pending.remove(requestId);
            if (request == null) {
                return;
            }
            QuoteSettings scores = QuoteSettings.parse(msg.getField(CODE_TAG), msg.getField(SCORES_TAG));
            MarketRecord record = request.contract.records().record(KeepAlivePreference.AS_IS).fundamentals();
            record.setQuoteSettings(scores);
            TooltipFormatter.publish(scores);
            SwingUtilities.invokeLater(() -> {
                JTable table = request.group == null ? null : request.group.getTable();
                if (table != null) {
                    table.repaint();
                }
            });
        }
    }
}
