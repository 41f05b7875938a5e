package talrenex;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrotor.def.AccountSpec;
import jfix.ColumnFilter;
import jfix.ProxyMessage;
import jsecdef.DerivativeCacheEntry;
import jutils.Listener;
import talnozo.Fraction;

/**
 * An order or execution report received from the trading server, read field by field from the
 * FIX message it wraps. Contract details the report lacks can be filled in from the derivative
 * cache, and the account it is booked to can be changed, telling the registered listeners.
 */
public class FixMessage {
    private static final int ACCOUNT = 1;
    private static final int CURRENCY = 15;
    private static final int EXEC_ID = 17;
    private static final int EXEC_REF_ID = 19;
    private static final int LAST_PX = 31;
    private static final int LAST_QTY = 32;
    private static final int ORDER_ID = 37;
    private static final int ORDER_QTY = 38;
    private static final int ORD_STATUS = 39;
    private static final int ORD_TYPE = 40;
    private static final int ORDER_CAPACITY = 47;
    private static final int PRICE = 44;
    private static final int SIDE = 54;
    private static final int SYMBOL = 55;
    private static final int TEXT = 58;
    private static final int EXCHANGE = 100;
    private static final int DESCRIPTION = 107;
    private static final int EXEC_TYPE = 150;
    private static final int SEC_TYPE = 167;
    private static final int EXPIRY = 200;
    private static final int PUT_OR_CALL = 201;
    private static final int STRIKE = 202;
    private static final int MULTIPLIER = 231;
    private static final int UNDERLYING = 311;
    private static final int ORD_REJ_REASON = 103;
    private static final int MSG_TYPE = 35;
    private static final int CONID = 6008;
    private static final int CASH_ORDER_QTY = 152;
    private static final int PARENT_ORDER_ID = 6600;

    private final ProxyMessage m_message;
    private final boolean m_synthetic;
    private AccountSpec m_account;
    private final norrivio.Attributes m_attributes = new norrivio.Attributes();
    private String m_exchange;
    private String m_description;
    private String m_expiry;
    private String m_strike;
    private String m_right;
    private String m_underlying;
    private double m_multiplier = Double.MAX_VALUE;
    private volatile boolean m_pending;
    private volatile jalrorio.ComboDefinition m_legs;
    private volatile boolean m_locked;
    private volatile boolean m_validated;
    private volatile String m_validationError;
    private volatile jfix.TicketKey m_ticketKey;
    private final List<Listener<AccountSpec>> m_accountListeners = new CopyOnWriteArrayList<>();

    /** Wraps a message from the server; {@code synthetic} marks one made here, not received. */
    public FixMessage(ProxyMessage message, boolean synthetic) {
        m_message = message;
        m_synthetic = synthetic;
        m_attributes.setCashQuantity(number(CASH_ORDER_QTY));
    }

    /** Trims a key and, unless {@code keepCase}, makes it upper case, so keys from different reports compare equal. */
    public static String normalizeKey(String key, boolean keepCase) {
        if (key == null) {
            return "";
        }
        String k = key.trim();
        return keepCase ? k : k.toUpperCase(Locale.ROOT);
    }

    /** Collapses inner white space of a name and, unless {@code keepCase}, makes it upper case. */
    public static String normalize(String name, boolean keepCase) {
        return normalizeKey(name == null ? null : name.replaceAll("\\s+", " "), keepCase);
    }

    public ProxyMessage getMessage() { return m_message; }
    /** The report's FIX fields as parsed from the message. */
    public jfix.FixFieldReader getFields() { return m_message.getFields(); }
    /** The order attributes (such as order times) the message carries. */
    public norrivio.Attributes getAttributes() { return m_attributes; }
    public norrivio.Attributes attributes() { return m_attributes; }
    public boolean isSynthetic() { return m_synthetic; }

    /** A copy of this report marked as made here, e.g. to book a split or lapse. */
    public FixMessage copyAsSynthetic() {
        FixMessage copy = new FixMessage(m_message, true);
        copy.m_account = m_account;
        copy.m_exchange = m_exchange;
        copy.m_description = m_description;
        copy.m_expiry = m_expiry;
        copy.m_strike = m_strike;
        copy.m_right = m_right;
        copy.m_underlying = m_underlying;
        copy.m_multiplier = m_multiplier;
        copy.m_legs = m_legs;
        copy.m_ticketKey = m_ticketKey;
        return copy;
    }

    private String field(int tag) {
        String v = m_message == null ? null : m_message.getField(tag);
        return v == null ? "" : v;
    }

    private int firstChar(int tag) {
        String v = field(tag);
        return v.isEmpty() ? 0 : v.charAt(0);
    }

    private double number(int tag) {
        String v = field(tag);
        try {
            return v.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    public int getMsgType() { return firstChar(MSG_TYPE); }
    public int getExecType() { return firstChar(EXEC_TYPE); }
    public char getStatus() { return (char) firstChar(ORD_STATUS); }
    public int status() { return firstChar(ORD_STATUS); }
    public char getCapacity() { return (char) firstChar(ORDER_CAPACITY); }
    public String getOrderTypeCode() { return field(ORD_TYPE); }
    /** FIX side: '1' buy, '2' sell. */
    public char getSide() { return (char) firstChar(SIDE); }
    public double getPrice() { return number(PRICE); }
    public double getLastPrice() { return number(LAST_PX); }
    public double getLastQuantity() { return number(LAST_QTY); }

    /** Whether the report is an execution (FIX exec type F, trade). */
    public boolean isExecution() { return getExecType() == 'F'; }
    /** Whether the report corrects an earlier execution (exec type G). */
    public boolean isRevision() { return getExecType() == 'G'; }
    public boolean isCancelled() { return status() == '4'; }
    public boolean isRejected() { return status() == '8' || getExecType() == '8'; }
    /** A preview answer that warns but allows the order (text present, not rejected). */
    public boolean isWarning() { return !isRejected() && !field(TEXT).isEmpty(); }
    public boolean isSuppressible() { return isWarning(); }

    public String getExecId() { return field(EXEC_ID); }
    public String getOriginalExecId() { return field(EXEC_REF_ID); }
    public String getOrderId() { return field(ORDER_ID); }
    /** The id of the parent order this report's order belongs to; 0 for an order without a parent. */
    public int getParentId() {
        try {
            String v = field(PARENT_ORDER_ID).trim();
            return v.isEmpty() ? 0 : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    public String getText() { return field(TEXT); }
    /** The text as a message keyed by the text itself; null when the report has none. */
    public ji18n.messages.Message getTextMessage() { return getText().isEmpty() ? null : new ji18n.messages.Message(getText(), getText()); }
    public syvivio.OrderType getOrderType() { return syvivio.OrderType.fromString(getOrderTypeCode()); }
    /**
     * The advanced reject the report carries: the JSON reject of its text, else the kind its reject
     * reason names ("LGSZ", "PRICECAP", another reason is generic) without fields; null when the
     * order was not rejected.
     */
    public feature.advancedorderreject.RejectGroup getRejectDetails() {
        if (!isRejected()) {
            return null;
        }
        feature.advancedorderreject.json.RejectInfo info = feature.advancedorderreject.json.RejectInfo.parse(getText());
        if (info != null) {
            return info.toGroup();
        }
        String reason = field(ORD_REJ_REASON).trim();
        feature.advancedorderreject.AdvancedOrderRejectMgr$RejectionType type = "LGSZ".equalsIgnoreCase(reason)
                ? feature.advancedorderreject.AdvancedOrderRejectMgr$RejectionType.LGSZ_REJECTION
                : "PRICECAP".equalsIgnoreCase(reason) ? feature.advancedorderreject.AdvancedOrderRejectMgr$RejectionType.PRICECAP_REJECTION
                : feature.advancedorderreject.AdvancedOrderRejectMgr$RejectionType.GENERIC_REJECTION;
        return new feature.advancedorderreject.RejectGroup(type, java.util.Collections.emptyList());
    }
    public String getRejectReason() { return field(ORD_REJ_REASON).isEmpty() ? getText() : field(ORD_REJ_REASON) + " " + getText(); }
    public String getSymbol() { return field(SYMBOL); }
    public String getCurrency() { return field(CURRENCY); }
    public String getConid() { return field(CONID); }
    public String getAccountId() { return m_account != null ? m_account.getAccountId() : field(ACCOUNT); }
    public ColumnFilter getType() { return ColumnFilter.parse(field(SEC_TYPE)); }
    public ColumnFilter getSecType() { return getType(); }

    /** The order quantity; an absent quantity reads as 0. */
    public Fraction getQuantity() {
        String q = field(ORDER_QTY);
        return q.isEmpty() ? new Fraction(0L) : new Fraction(q);
    }

    /** When the server executed or accepted the order (tag 60, UTC); null when not given. */
    public jutils.CalendarDate getTransactTime() {
        String t = field(60);
        return t.isEmpty() ? null : jutils.CalendarDate.parseDateTime(t, "UTC", false);
    }

    /** The quantity of the last fill (tag 32); an absent quantity reads as 0. */
    public Fraction getLastQty() {
        String q = field(LAST_QTY);
        return q.isEmpty() ? new Fraction(0L) : new Fraction(q);
    }

    /** The quantity filled so far (tag 14); an absent quantity reads as 0. */
    public Fraction getCumQty() {
        String q = field(14);
        return q.isEmpty() ? new Fraction(0L) : new Fraction(q);
    }

    /** When the order was executed at the away exchange the report names: its transact time; null without an exchange. */
    public jutils.CalendarDate getAwayTransactTime() {
        return getExchange() == null || getExchange().isEmpty() ? null : getTransactTime();
    }

    /** When the report was made: its transact time, else its sending time (tag 52); null when neither is given. */
    public jutils.CalendarDate getTime() {
        jutils.CalendarDate t = getTransactTime();
        if (t == null) {
            String s = field(52);
            t = s.isEmpty() ? null : jutils.CalendarDate.parseDateTime(s, "UTC", false);
        }
        return t;
    }

    public String getExchange() { return m_exchange != null ? m_exchange : field(EXCHANGE); }
    public void setExchange(String exchange) { m_exchange = exchange; }
    public String getDescription() { return m_description != null ? m_description : field(DESCRIPTION); }
    public String getExpiry() { return m_expiry != null ? m_expiry : field(EXPIRY); }
    public String getStrike() { return m_strike != null ? m_strike : field(STRIKE); }
    public String getRight() { return m_right != null ? m_right : field(PUT_OR_CALL); }
    public String getUnderlying() { return m_underlying != null ? m_underlying : field(UNDERLYING); }
    public double getMultiplier() { return m_multiplier != Double.MAX_VALUE ? m_multiplier : number(MULTIPLIER); }

    /** The contract's description parts (symbol, expiry, strike, right), shown joined by separators. */
    public jfix.LabelProvider getLabelProvider() {
        List<String> labels = new java.util.ArrayList<>();
        for (String part : new String[] { getUnderlying().isEmpty() ? getSymbol() : getUnderlying(), getExpiry(), getStrike(), getRight() }) {
            if (part != null && !part.isEmpty()) {
                labels.add(part);
            }
        }
        return new jfix.LabelProvider() {
            @Override public List<String> getLabels() { return labels; }
            @Override public boolean hasSeparator() { return true; }
        };
    }

    public void fillDescription(DerivativeCacheEntry e) { if (e != null) m_description = e.getDescription(); }
    public void fillExpiry(DerivativeCacheEntry e) { if (e != null) m_expiry = e.getExpiry(); }
    public void fillMultiplier(DerivativeCacheEntry e) { if (e != null) m_multiplier = e.getMultiplier(); }
    public void fillStrike(DerivativeCacheEntry e) { if (e != null && e.getStrike() != Double.MAX_VALUE) m_strike = String.valueOf(e.getStrike()); }
    public void fillUnderlying(DerivativeCacheEntry e) { if (e != null) m_underlying = e.getSymbol(); }

    /** Whether contract details must be checked against the contract cache before routing. */
    public boolean requiresContractCheck() { return getType().isDerivative(); }

    public boolean isPending() { return m_pending; }
    public void setPending(boolean pending) { m_pending = pending; }

    /** The report's contract id, the key its contract is registered under; 0 when it has none. */
    public int getContractKey() {
        try {
            return field(CONID).isEmpty() ? 0 : Integer.parseInt(field(CONID).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The key of the trade the report books: its execution id in its account. */
    public PositionDetail getPositionKey() { return new PositionDetail(getExecId(), getAccountId()); }

    /**
     * The combo contract a combo report is routed to, once the session knows its contract; null for
     * a single-contract report or one whose contract must still be looked up.
     */
    public jalrorio.ComboContract getTarget() {
        int conid = getContractKey();
        if (!getType().isCombo() || conid <= 0 || !jclient.ClientContext.hasInstance()) {
            return null;
        }
        jclient.Contract2 contract = jclient.ClientContext.getInstance().getContractRegistry().find(conid);
        return contract == null ? null : () -> contract;
    }

    /** The legs of the report's combo, once known. */
    public jalrorio.ComboDefinition getComboLegs() { return m_legs; }
    public void setLegs(jalrorio.ComboDefinition legs) { m_legs = legs; }

    /** Whether a send of the report as an order is under way, so it must not be sent again. */
    public boolean isLocked() { return m_locked; }
    public void setLocked(boolean locked) { m_locked = locked; }

    /** Whether the report holds what a send needs: an order id and, for a combo, its legs or contract. */
    public boolean isReady() {
        if (getOrderId().isEmpty()) {
            return false;
        }
        return !getType().isCombo() || (m_legs != null && !m_legs.isEmpty()) || getContractKey() > 0;
    }

    /** Whether the server answered a send of the report. */
    public boolean isValidated() { return m_validated; }
    /** Why the server rejected the send; null when it accepted it or did not answer yet. */
    public String getValidationError() { return m_validationError; }

    /** Records the server's answer to a send: null for accepted, else the reason; the send is over. */
    public void setValidated(String error) {
        m_validationError = error;
        m_validated = true;
        m_locked = false;
    }

    /** The ticket and revision this report is about: the one set on it, else its order id at revision 0. */
    public jfix.TicketKey ticketKey() {
        if (m_ticketKey != null) {
            return m_ticketKey;
        }
        try {
            return new jfix.TicketKey(Long.parseLong(getOrderId().trim()), 0);
        } catch (NumberFormatException e) {
            return new jfix.TicketKey(0L, 0);
        }
    }
    public void setTicketKey(jfix.TicketKey key) { m_ticketKey = key; }

    /** The account the report is booked to: the one set here, else the report's account field. */
    public AccountSpec getAccountSpec() {
        return m_account != null ? m_account : AccountSpec.resolve(field(ACCOUNT));
    }

    /** Rebooks the report to another account and tells the listeners. */
    public void setAccount(AccountSpec account) {
        m_account = account;
        for (Listener<AccountSpec> l : m_accountListeners) {
            l.onStateChanged(account);
        }
    }

    public void addAccountListener(Listener<AccountSpec> l) { m_accountListeners.add(l); }
    public void removeAccountListener(Listener<AccountSpec> l) { m_accountListeners.remove(l); }

    /** The header fields of the report. */
    public Header getHeader() { return new Header(); }
    /** The order the report is for. */
    public Order getOrder() { return new Order(); }
    /** The key of the order the report is for (client id 0: orders of this session). */
    public OrderKey getOrderKey() { return new OrderKey(0, orderIdNumber()); }
    private long orderIdNumber() { try { return Long.parseLong(getOrderId().trim()); } catch (NumberFormatException e) { return 0L; } }
    /** How much a late revision changed the executed quantity (tag 99994); 0 when not given. */
    public double getQtyDelta() { return number(99994) == Double.MAX_VALUE ? 0 : number(99994); }
    /** All the tags of the report. */
    public jfix.FixFieldReader getTags() { return getFields(); }
    /** The transaction time of the report. */
    public jutils.CalendarDate getCalendarDate() { return getTransactTime(); }
    /** The time zone the user saw the report in (tag 99998); empty when not given. */
    public String getTimeZoneId() { return field(99998); }

    /** The header fields of a report. */
    public final class Header {
        /** The account the report is for. */
        public String getAccount() { return getAccountId(); }
    }

    /** The order fields of a report. */
    public final class Order {
        /** Whether the report revises an earlier execution. */
        public boolean isRevised() { return isRevision(); }
        /** The user's reference of the order (tag 6055); empty when not given. */
        public String getOrderRef() { return field(6055); }
    }

    @Override
    public String toString() { return m_message == null ? "" : m_message.toString(); }
}
