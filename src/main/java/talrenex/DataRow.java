package talrenex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.Quantity;
import talnozo.Fraction;

/**
 * One row of the trades and orders tables: an execution or order as the trading server reported
 * it, or a cash activity, with the values the columns show. Rows made from a server report take
 * their fields from it; the trade views fill in the computed values (prices, P&amp;L, grouping)
 * through the setters, and every change is passed on to the registered listeners.
 */
public class DataRow implements ExecRecord, jutils.FillInfo {

    private final FixMessage m_report;
    private FixMessage m_linkedOrder;
    private Contract2 m_contract = Contract2.NONE;
    private ColumnFilter m_secType;
    private AccountSpec m_account;
    private Fraction m_quantity;
    private Quantity m_size = Quantity.UNSET;
    private char m_side;
    private double m_basePrice = Double.MAX_VALUE;
    private double m_limitPrice = Double.MAX_VALUE;
    private double m_stopPrice = Double.MAX_VALUE;
    private double m_auxPrice = Double.MAX_VALUE;
    private double m_price = Double.MAX_VALUE;
    private double m_averagePrice = Double.MAX_VALUE;
    private double m_bookPrice = Double.MAX_VALUE;
    private double m_bookValue = Double.MAX_VALUE;
    private double m_netValue = Double.MAX_VALUE;
    private double m_amount = Double.MAX_VALUE;
    private double m_value = Double.MAX_VALUE;
    private double m_priceFactor = 1;
    private double m_priceMultiplier = Double.MAX_VALUE;
    private String m_currency = "";
    private String m_primaryExchange = "";
    private String m_exchange = "";
    private String m_exchangeCode = "";
    private String m_symbol = "";
    private String m_localSymbol = "";
    private String m_description = "";
    private String m_contractDesc = "";
    private String m_execId = "";
    private String m_orderRef = "";
    private String m_orderType = "";
    private String m_openClose = "";
    private String m_tradeText = "";
    private String m_actionText = "";
    private String m_transferText = "";
    private String m_accountText = "";
    private String m_accountAlias = "";
    private String m_accountName = "";
    private String m_modelCode = "";
    private String m_modelName = "";
    private String m_groupName = "";
    private String m_groupValue = "";
    private String m_keyText = "";
    private String m_costKey = "";
    private String m_filterText = "";
    private String m_tradeDate = "";
    private String m_expiry = "";
    private int m_conId;
    private int m_orderId;
    private int m_parentOrderId;
    private int m_permId;
    private int m_clientId;
    private int m_level;
    private int m_rank;
    private int m_kind;
    private String m_orderKind = "";
    private int m_legCount;
    private int m_legIndex;
    private int m_sequence;
    private int m_version;
    private int m_ratio;
    private char m_legSide;
    private PositionDetail m_positionDetail;
    private CashActivityRecord m_cashActivity;
    private boolean m_transfer;
    private boolean m_comboLeg;
    private boolean m_closed;
    private boolean m_aggregate;
    private boolean m_exactPrice;
    private boolean m_reversed;
    private boolean m_fundTrade;
    private boolean m_groupExercise;
    private boolean m_openPosition;
    private boolean m_cash;
    private boolean m_averaged;
    private boolean m_averagePriced;
    private boolean m_flagged;
    private boolean m_allocated;
    private boolean m_allocation;
    private String m_allocationGroup = "";
    private String m_allocationProfile = "";
    private boolean m_replacement;
    private boolean m_legReport;
    private boolean m_nav;
    private boolean m_filled;
    private final List<Runnable> m_listeners = new CopyOnWriteArrayList<>();
    private jutils.CalendarDate m_time;
    private String m_clientRef = "";
    private jfix.FixOrderState m_status;
    private final java.util.Map<String, Integer> m_countsByKey = new java.util.concurrent.ConcurrentHashMap<>();

    public DataRow() {
        m_report = null;
    }

    /** A row for an execution or order report from the server. */
    public DataRow(FixMessage report) {
        m_report = report;
        m_execId = report.getExecId();
        m_symbol = report.getSymbol();
        m_currency = report.getCurrency();
        m_exchange = report.getExchange();
        m_description = report.getDescription();
        m_expiry = report.getExpiry();
        m_secType = report.getSecType();
        m_side = report.getSide();
        m_actionText = jfix.FixCharUtil.toDisplay(m_side);
        m_account = report.getAccountSpec();
        m_quantity = report.getQuantity();
        // the size the trade views sum: an execution's filled quantity (32), else the order's
        m_size = report.isExecution() && report.getLastQuantity() != Double.MAX_VALUE ? Quantity.of(report.getLastQuantity()) : m_quantity.toQuantity();
        m_orderType = report.getOrderTypeCode();
        m_orderId = parseInt(report.getOrderId());
        m_conId = parseInt(report.getConid());
        m_price = report.isExecution() ? report.getLastPrice() : report.getPrice();
        // the trade views read an execution's limit and average price as its price: the fill price
        m_limitPrice = report.isExecution() ? m_price : report.getPrice();
        m_averagePrice = report.isExecution() ? m_price : Double.MAX_VALUE;
        m_filled = report.isExecution() || report.status() == '2';
        m_closed = report.isCancelled() || report.isRejected() || report.status() == '2';
        m_time = report.getTransactTime();
        m_clientRef = report.getAttributes().getClientRef() == null ? "" : report.getAttributes().getClientRef();
        m_status = report.getStatus() == 0 ? null : jfix.FixOrderState.fromFixCode(report.getStatus());
        if (report.isExecution() && isValidPrice(report.getLastPrice())) {
            m_tradeInfo.mark(m_execId);
        }
        // a report of an allocation order counts its size under the execution it allocates
        if (!report.getOriginalExecId().isEmpty() && m_quantity != null) {
            m_countsByKey.put(report.getOriginalExecId(), m_quantity.intValue());
        }
    }

    /** A row for a deposit, withdrawal or other cash activity of an account. */
    public static DataRow of(CashActivityRecord record) {
        DataRow row = new DataRow();
        row.m_cashActivity = record;
        row.m_cash = true;
        row.m_symbol = record.getSymbol();
        row.m_currency = record.getCurrency();
        row.m_amount = record.getAmount();
        row.m_value = record.getAmount();
        row.m_account = record.getAccountSpec();
        row.m_accountName = record.getAccount();
        row.m_transfer = !record.isOwn();
        return row;
    }

    /** As {@link #formatQuantity(double, DataRow, boolean)}, for an exact quantity. */
    public static String formatQuantity(java.math.BigDecimal quantity, DataRow row, boolean signed) {
        return quantity == null ? "" : formatQuantity(quantity.doubleValue(), row, signed);
    }

    /** A quantity as the trades table shows it: whole numbers without decimals, blank when unset. */
    public static String formatQuantity(double quantity, DataRow row) {
        return formatQuantity(quantity, row, false);
    }

    /** As {@link #formatQuantity(double, DataRow)}; {@code signed} shows sells as negative. */
    public static String formatQuantity(double quantity, DataRow row, boolean signed) {
        if (quantity == Double.MAX_VALUE || Double.isNaN(quantity)) {
            return "";
        }
        double q = signed && row != null && (row.m_side == '2' || row.m_side == '5' || row.m_side == '6') ? -Math.abs(quantity) : quantity;
        if (q == Math.rint(q)) {
            return String.valueOf((long) q);
        }
        return java.math.BigDecimal.valueOf(q).stripTrailingZeros().toPlainString();
    }

    private static int parseInt(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The price the row's report carries (tag 44); unset without a report. */
    public double getReportPrice() { return m_report == null ? Double.MAX_VALUE : m_report.getPrice(); }

    /** The limit price of the row's order. */
    public double getOrderPrice() { return getLimitPrice(); }

    /** The market rules prices of the row's contract follow; the default rules when it has none. */
    public talnozo.MarketRules getPriceRule() {
        talnozo.MarketRules rules = m_contract == null ? null : m_contract.getPriceRules();
        return rules != null ? rules : talnozo.MarketRules.DEFAULT;
    }

    /** The decimals prices of the row are shown with. */
    public int getDecimals() { return getPriceRule().getPrecision(); }

    /** The smallest price step of the row's contract. */
    public double getMinTick() { return getPriceRule().getMinTick(); }

    /** The denominator prices of the row are shown as fractions of; 0 or 1 for decimal prices. */
    public int getFractionDisplay() { return getPriceRule().getFractionDenominator(); }

    /** Whether the row's report corrects an earlier execution (it names the execution it amends). */
    public boolean isAmended() {
        return m_report != null && m_report.getOriginalExecId() != null && !m_report.getOriginalExecId().isEmpty();
    }

    /** The row's price as the amended execution shows it. */
    public String getAmendedPriceText() {
        double scale = m_priceMultiplier == Double.MAX_VALUE || m_priceMultiplier <= 0 ? 1 : m_priceMultiplier;
        return formatPrice(getPrice() == Double.MAX_VALUE ? getPrice() : getPrice() * scale, getSecType(), getDecimals(),
                getMinTick(), getFractionDisplay(), getCurrency(), getExchange(), getPriceRule());
    }

    /** The row's quantity as the amended execution shows it. */
    public String getAmendedQuantityText() {
        return getQuantity() == null ? "" : formatQuantity(getQuantity().getValue(), this);
    }

    /** The server report the row was made from; null for cash activity rows. */
    public FixMessage getReport() { return m_report; }

    public Contract2 getContract() { return m_contract; }
    public void setContract(Contract2 contract) { m_contract = contract == null ? Contract2.NONE : contract; m_contractDescInfo = null; fireChanged(); }

    /**
     * The row's contract as far as it is resolved: the contract once known, Contract2.PENDING
     * while it is asked for, else a contract of the report's own fields without an id, which is
     * incomplete while the report names a symbol.
     */
    public Contract2 getState() {
        Contract2 c = m_contract;
        if (c == Contract2.PENDING || (c != null && !c.isEmpty()))
            return c;
        return new Contract2(0, m_symbol, m_secType, m_exchange, m_currency);
    }

    /** Sets the row's contract state, e.g. Contract2.PENDING while the contract is asked for. */
    public void setState(Contract2 state) { setContract(state); }

    /** Takes the contract from the session's known contracts when the row has none resolved yet. */
    public void updateState() {
        Contract2 c = m_contract;
        if (c != null && c != Contract2.PENDING && c.isResolved())
            return;
        if (m_conId <= 0 || !jclient.ClientContext.hasInstance())
            return;
        Contract2 known = jclient.ClientContext.instance().contracts().find(m_conId);
        if (known != null && known.isResolved())
            setContract(known);
    }

    /** The contract id and exchange the row's contract is asked for by. */
    public jfix.ConidExchangePair getConidExchange() { return new jfix.ConidExchangePair(m_conId, m_exchange); }

    /** The contract id a resolved contract is matched to the record by (see jclient.Contract.getMode). */
    public int getMode() { return m_conId; }

    /** Takes the resolved contract for the record. */
    public void applyContract(jclient.Contract contract) { setContract(jclient.Contract.of(contract)); }
    public Contract2 getContractInfo() { return m_contract; }
    public Contract2 getRowContract() { return Contract2.isUnset(m_contract) ? null : m_contract; }
    /** The contract the row's price is shown for; an entered CUSIP is kept on it. */
    public Contract2 hasDisplayPrice() { return m_contract; }
    public AccountSpec getAccountSpec() { return m_account; }
    public PositionDetail getPosition() { return m_positionDetail; }
    public String getCurrencyCode() { return m_currency; }
    /** The factor of the row's combo: the common factor of its leg ratios; 1 for other rows. */
    public double getFactor() { return m_contract != null && m_contract.isCombo() ? m_contract.getComboInfo().getFactor() : 1.0; }
    /** Whether the row's combo trades its legs in equal ratios. */
    public boolean isOneToOneCombo() { return m_contract != null && m_contract.isCombo() && m_contract.getComboInfo().isOneToOne(); }
    /** The combo contract of a combo leg row; NONE for other rows. */
    public Contract2 getComboContract() { return m_comboLeg ? m_contract : Contract2.NONE; }
    /** Key of the legs of the row's combo contract; null for rows of other contracts. */
    public String getComboKey() { return isCombo() && m_contract != null && m_contract.isCombo() ? m_contract.getLegsKey() : null; }

    /** True when the row holds no trade: no execution id, no order and no cash activity. */
    public boolean isEmpty() { return m_execId.isEmpty() && m_orderId == 0 && m_cashActivity == null; }
    public boolean hasPnl() { return m_secType != null && !m_cash && m_value != Double.MAX_VALUE; }
    public boolean hasBookPrice() { return m_bookPrice != Double.MAX_VALUE; }
    public boolean isOptionLike() { return m_secType != null && m_secType.hasExpiry(); }

    /** The price of one unit: the row's price times its price factor. */
    public double getUnitPrice() {
        if (m_price == Double.MAX_VALUE) {
            return Double.MAX_VALUE;
        }
        return m_priceFactor == Double.MAX_VALUE ? m_price : m_price * m_priceFactor;
    }

    public void addListener(Runnable listener) { m_listeners.add(listener); }
    public void removeListener(Runnable listener) { m_listeners.remove(listener); }

    protected void fireChanged() {
        for (Runnable r : m_listeners) {
            r.run();
        }
    }

    public ColumnFilter getSecType() { return m_secType; }
    public ColumnFilter getSecurityType() { return getSecType(); }
    public void setSecType(ColumnFilter secType) { m_secType = secType; fireChanged(); }

    public AccountSpec getAccount() { return m_account; }
    public void setAccount(AccountSpec account) { m_account = account; fireChanged(); }

    public Fraction getQuantity() { return m_quantity; }
    public void setQuantity(Fraction quantity) { m_quantity = quantity; fireChanged(); }

    public Quantity getSize() { return m_size; }
    public void setSize(Quantity size) { m_size = size; fireChanged(); }

    public char getSide() { return m_side; }
    public void setSide(char side) { m_side = side; fireChanged(); }

    public double getBasePrice() { return m_basePrice; }
    public void setBasePrice(double basePrice) { m_basePrice = basePrice; fireChanged(); }

    public double getLimitPrice() { return m_limitPrice; }
    public void setLimitPrice(double limitPrice) { m_limitPrice = limitPrice; fireChanged(); firePriceUpdate(PriceInfo.LIMIT, PriceSource.CALCULATED, limitPrice); }

    public double getStopPrice() { return m_stopPrice; }
    public void setStopPrice(double stopPrice) { m_stopPrice = stopPrice; fireChanged(); }

    public double getAuxPrice() { return m_auxPrice; }
    public void setAuxPrice(double auxPrice) { m_auxPrice = auxPrice; fireChanged(); firePriceUpdate(PriceInfo.AUX, PriceSource.CALCULATED, auxPrice); }

    public double getPrice() { return m_price; }
    public void setPrice(double price) { m_price = price; fireChanged(); firePriceUpdate(PriceInfo.LAST, PriceSource.CALCULATED, price); }

    public double getAveragePrice() { return m_averagePrice; }
    public void setAveragePrice(double averagePrice) { m_averagePrice = averagePrice; fireChanged(); firePriceUpdate(PriceInfo.AVERAGE, PriceSource.CALCULATED, averagePrice); }

    public double getBookPrice() { return m_bookPrice; }
    public void setBookPrice(double bookPrice) { m_bookPrice = bookPrice; fireChanged(); firePriceUpdate(PriceInfo.BOOK, PriceSource.CALCULATED, bookPrice); }

    public double getBookValue() { return m_bookValue; }
    public void setBookValue(double bookValue) { m_bookValue = bookValue; fireChanged(); }

    public double getNetValue() { return m_netValue; }
    public void setNetValue(double netValue) { m_netValue = netValue; fireChanged(); }

    public double getAmount() { return m_amount; }
    public void setAmount(double amount) { m_amount = amount; fireChanged(); }

    public double getValue() { return m_value; }
    public void setValue(double value) { m_value = value; fireChanged(); }

    public double getPriceFactor() { return m_priceFactor; }
    public void setPriceFactor(double priceFactor) { m_priceFactor = priceFactor; fireChanged(); }

    public double getPriceMultiplier() { return m_priceMultiplier; }
    public void setPriceMultiplier(double priceMultiplier) { m_priceMultiplier = priceMultiplier; fireChanged(); }

    private double m_rate = 1;

    /** The rate converting the row's currency into the base currency; 1 until one is set. */
    public double getRate() { return m_rate; }
    public void setRate(double rate) { m_rate = rate; fireChanged(); }

    /** The time value of one unit of the row's contract, as its market data gives it; NaN while none came. */
    public double getTimeValue() {
        return Contract2.isNull(m_contract) ? Double.NaN
                : m_contract.getMarketData().getRecord().value(jclient.record.MarketDataUnit.TIME_VALUE, jclient.record.KeepAlivePreference.AS_IS);
    }

    /** The expiry as milliseconds; 0 when the row has none. */
    public long getExpiryMillis() { return jutils.CalendarDate.parseMillis(m_expiry); }

    /** Sets the value (null for none), telling the listeners only when notify is set. */
    public void setValue(Double value, boolean notify) {
        m_value = value == null ? Double.MAX_VALUE : value.doubleValue();
        if (notify) {
            fireChanged();
        }
    }

    public String getCurrency() { return m_currency; }
    public void setCurrency(String currency) { m_currency = currency; fireChanged(); }

    public String getPrimaryExchange() { return m_primaryExchange; }
    public void setPrimaryExchange(String primaryExchange) { m_primaryExchange = primaryExchange; fireChanged(); }

    public String getExchange() { return m_exchange; }
    /** The fill was routed to, and executed at, a known exchange. */
    public boolean isRouted() { return m_exchange != null && !m_exchange.isEmpty(); }
    public void setExchange(String exchange) { m_exchange = exchange; fireChanged(); }

    public String getExchangeCode() { return m_exchangeCode; }
    public void setExchangeCode(String exchangeCode) { m_exchangeCode = exchangeCode; fireChanged(); }

    public String getSymbol() { return m_symbol; }
    /** The row whose symbol and account the filters read: this row itself. */
    public DataRow getRow() { return this; }
    public void setSymbol(String symbol) { m_symbol = symbol; fireChanged(); }

    public String getLocalSymbol() { return m_localSymbol; }
    public void setLocalSymbol(String localSymbol) { m_localSymbol = localSymbol; fireChanged(); }

    public String getDescription() { return m_description; }
    public void setDescription(String description) { m_description = description; fireChanged(); }

    public String getContractDescText() { return m_contractDesc; }
    public void setContractDesc(String contractDesc) { m_contractDesc = contractDesc; m_contractDescInfo = null; fireChanged(); }

    public String getExecId() { return m_execId; }
    public void setExecId(String execId) { m_execId = execId; fireChanged(); }

    public String getOrderRef() { return m_orderRef; }
    public void setOrderRef(String orderRef) { m_orderRef = orderRef; fireChanged(); }

    public String getOrderType() { return m_orderType; }
    public void setOrderType(String orderType) { m_orderType = orderType; fireChanged(); }

    public String getOpenClose() { return m_openClose; }
    public void setOpenClose(String openClose) { m_openClose = openClose; fireChanged(); }

    public String getTradeText() { return m_tradeText; }
    public void setTradeText(String tradeText) { m_tradeText = tradeText; fireChanged(); }

    public String getActionText() { return m_actionText; }
    public void setActionText(String actionText) { m_actionText = actionText; fireChanged(); }

    public String getTransferText() { return m_transferText; }
    public void setTransferText(String transferText) { m_transferText = transferText; fireChanged(); }

    public String getAccountText() { return m_accountText; }
    public void setAccountText(String accountText) { m_accountText = accountText; fireChanged(); }

    public String getAccountAlias() { return m_accountAlias; }
    public void setAccountAlias(String accountAlias) { m_accountAlias = accountAlias; fireChanged(); }

    public String getAccountName() { return m_accountName; }
    public void setAccountName(String accountName) { m_accountName = accountName; fireChanged(); }

    public String getModelCode() { return m_modelCode; }
    public void setModelCode(String modelCode) { m_modelCode = modelCode; fireChanged(); }

    public String getModelName() { return m_modelName; }
    public void setModelName(String modelName) { m_modelName = modelName; fireChanged(); }

    public String getGroupName() { return m_groupName; }
    public void setGroupName(String groupName) { m_groupName = groupName; fireChanged(); }

    public String getGroupValue() { return m_groupValue; }
    public void setGroupValue(String groupValue) { m_groupValue = groupValue; fireChanged(); }

    public String getKeyText() { return m_keyText; }
    public void setKeyText(String keyText) { m_keyText = keyText; fireChanged(); }

    public String getCostKey() { return m_costKey; }
    public void setCostKey(String costKey) { m_costKey = costKey; fireChanged(); }

    public String getFilterText() { return m_filterText; }
    public void setFilterText(String filterText) { m_filterText = filterText; fireChanged(); }

    public String getTradeDate() { return m_tradeDate; }
    public void setTradeDate(String tradeDate) { m_tradeDate = tradeDate; fireChanged(); }

    public String getExpiry() { return m_expiry; }
    public void setExpiry(String expiry) { m_expiry = expiry; fireChanged(); }

    public int getConId() { return m_conId; }
    public int getConid() { return getConId(); }
    public void setConId(int conId) { m_conId = conId; fireChanged(); }

    public int getOrderId() { return m_orderId; }
    /** Id of the row: its permanent id, else its order id. */
    public long getId() { return m_permId != 0 ? m_permId : m_orderId; }
    public void setOrderId(int orderId) { m_orderId = orderId; fireChanged(); }
    /** The id of the order the row's report belongs to, as the server names it. */
    public String getLinkedOrderId() { return m_report != null ? m_report.getOrderId() : String.valueOf(m_orderId); }
    /** Links the order report, once its contract fields are complete, to the row. */
    public void attachOrder(FixMessage order) { m_linkedOrder = order; fireChanged(); }
    public FixMessage getLinkedOrder() { return m_linkedOrder; }

    public int getParentOrderId() { return m_parentOrderId; }
    public void setParentOrderId(int parentOrderId) { m_parentOrderId = parentOrderId; fireChanged(); }
    /** Same as getParentOrderId. */
    public int getParentId() { return m_parentOrderId; }
    /** The parent order the row refers to, as text; empty when the row has no parent. */
    public String getParentRef() { return m_parentOrderId != 0 ? String.valueOf(m_parentOrderId) : ""; }
    /** The row is the child of another order (an allocation or a bracket leg). */
    public boolean isChild() { return m_parentOrderId != 0; }

    /** The account of the row, with its code and allocation kind. */
    public AccountSpec getAccountInfo() { return m_account; }
    /** The key of the row's account, null without one. */
    public String getAccountKey() { return m_account != null ? m_account.getKey() : null; }

    /** The allocation group the trade was allocated by; empty when none. */
    public String getAllocationGroup() { return m_allocationGroup; }
    public void setAllocationGroup(String group) { m_allocationGroup = group == null ? "" : group; fireChanged(); }
    /** The allocation profile the trade was allocated by; empty when none. */
    public String getAllocationProfile() { return m_allocationProfile; }
    public void setAllocationProfile(String profile) { m_allocationProfile = profile == null ? "" : profile; fireChanged(); }

    public int getPermId() { return m_permId; }
    public void setPermId(int permId) { m_permId = permId; fireChanged(); }

    public int getClientId() { return m_clientId; }
    public void setClientId(int clientId) { m_clientId = clientId; fireChanged(); }

    public int getLevel() { return m_level; }
    public void setLevel(int level) { m_level = level; fireChanged(); }

    public int getRank() { return m_rank; }
    public void setRank(int rank) { m_rank = rank; fireChanged(); }

    /** The code of the kind of order the row comes from (an OrderKind code, e.g. "FD"); empty when not known. */
    public String getOrderKind() { return m_orderKind; }
    public void setOrderKind(String orderKind) { m_orderKind = orderKind == null ? "" : orderKind; fireChanged(); }

    public int getKind() { return m_kind; }
    public void setKind(int kind) { m_kind = kind; fireChanged(); }

    public int getLegCount() { return m_legCount; }
    public boolean isMultiLeg() { return m_legCount > 1; }
    public void setLegCount(int legCount) { m_legCount = legCount; fireChanged(); }

    public int getLegIndex() { return m_legIndex; }
    public void setLegIndex(int legIndex) { m_legIndex = legIndex; fireChanged(); }

    public int getSequence() { return m_sequence; }
    public void setSequence(int sequence) { m_sequence = sequence; fireChanged(); }

    /** The first key trades are ordered by: the report time in milliseconds; Long.MIN_VALUE when unknown. */
    public long getPrimaryKey() { return m_time == null ? Long.MIN_VALUE : m_time.millis(); }

    /** The second key trades are ordered by: the report's sequence number. */
    public long getSecondaryKey() { return m_sequence; }

    public int getVersion() { return m_version; }
    public void setVersion(int version) { m_version = version; fireChanged(); }

    public int getRatio() { return m_ratio; }
    public void setRatio(int ratio) { m_ratio = ratio; fireChanged(); }

    public char getLegSide() { return m_legSide; }
    public void setLegSide(char legSide) { m_legSide = legSide; fireChanged(); }

    public PositionDetail getPositionDetail() { return m_positionDetail; }
    public void setPositionDetail(PositionDetail positionDetail) { m_positionDetail = positionDetail; fireChanged(); }

    public CashActivityRecord getCashActivity() { return m_cashActivity; }
    public void setCashActivity(CashActivityRecord cashActivity) { m_cashActivity = cashActivity; fireChanged(); }

    public boolean isTransfer() { return m_transfer; }
    public void setTransfer(boolean transfer) { m_transfer = transfer; fireChanged(); }

    public boolean isComboLeg() { return m_comboLeg; }
    public void setComboLeg(boolean comboLeg) { m_comboLeg = comboLeg; fireChanged(); }

    public boolean isClosed() { return m_closed; }
    /** Filled, cancelled or rejected: no more reports are expected. */
    public boolean isDone() { return m_closed; }
    /** A row for a working order rather than an execution or cash activity. */
    public boolean isOrder() { return m_execId.isEmpty() && m_orderId != 0 && m_cashActivity == null; }
    public void setClosed(boolean closed) { m_closed = closed; fireChanged(); }

    /** The group row this row stands for: the row itself when it aggregates a group, else null. */
    public DataRow getGroupRow() { return m_aggregate ? this : null; }

    public boolean isAggregate() { return m_aggregate; }
    /** Whether the row sits under another one in the trades tree: a combo leg, a child order's report or an allocation. */
    public boolean isNested() { return isComboLeg() || isChild() || isAllocation(); }
    public void setAggregate(boolean aggregate) { m_aggregate = aggregate; fireChanged(); }

    public boolean isExactPrice() { return m_exactPrice; }
    public void setExactPrice(boolean exactPrice) { m_exactPrice = exactPrice; fireChanged(); }

    public boolean isReversed() { return m_reversed; }
    public void setReversed(boolean reversed) { m_reversed = reversed; fireChanged(); }

    public boolean isFundTrade() { return m_fundTrade; }
    public void setFundTrade(boolean fundTrade) { m_fundTrade = fundTrade; fireChanged(); }

    public boolean isGroupExercise() { return m_groupExercise; }
    public void setGroupExercise(boolean groupExercise) { m_groupExercise = groupExercise; fireChanged(); }

    public boolean isOpenPosition() { return m_openPosition; }
    public void setOpenPosition(boolean openPosition) { m_openPosition = openPosition; fireChanged(); }

    public boolean isCash() { return m_cash; }
    public void setCash(boolean cash) { m_cash = cash; fireChanged(); }

    public boolean isAveraged() { return m_averaged; }
    public void setAveraged(boolean averaged) { m_averaged = averaged; fireChanged(); }

    public boolean isAveragePriced() { return m_averagePriced; }
    /** The row's value comes from average pricing rather than from a priced position of its own. */
    public boolean isPriced() { return m_averagePriced; }
    public void setAveragePriced(boolean averagePriced) { m_averagePriced = averagePriced; fireChanged(); }

    public boolean isFlagged() { return m_flagged; }
    public void setFlagged(boolean flagged) { m_flagged = flagged; fireChanged(); }

    public boolean isAllocated() { return m_allocated; }
    public void setAllocated(boolean allocated) { m_allocated = allocated; fireChanged(); }

    public boolean isAllocation() { return m_allocation; }
    public void setAllocation(boolean allocation) { m_allocation = allocation; fireChanged(); }

    public boolean isReplacement() { return m_replacement; }
    public void setReplacement(boolean replacement) { m_replacement = replacement; fireChanged(); }

    public boolean isLegReport() { return m_legReport; }
    public void setLegReport(boolean legReport) { m_legReport = legReport; fireChanged(); }

    public boolean isNav() { return m_nav; }
    public void setNav(boolean nav) { m_nav = nav; fireChanged(); }

    /** When the order was executed or is held until; null when not known. */

    // ---- sorting and the extra cells of the execution table

    private ExecReportElement$SortingOrder m_sortingOrder = ExecReportElement$SortingOrder.DEFAULT;
    private jutils.CalendarDate m_startTime;
    private jutils.CalendarDate m_endTime;
    private jfix.FixField m_fixField = jfix.FixField.EMPTY;
    private jfix.CellValue m_cellValue;
    private ixnorel.CellLabel m_cellLabel;

    /** Where the row sorts among the others before any column is compared: top, bottom or between. */
    public ExecReportElement$SortingOrder getSortGroup() { return m_sortingOrder; }
    public void setSortGroup(ExecReportElement$SortingOrder order) { m_sortingOrder = order == null ? ExecReportElement$SortingOrder.DEFAULT : order; fireChanged(); }

    /** The time of the report. */
    public jutils.CalendarDate getTimestamp() { return m_time; }

    /** The first execution time the row covers; the report time when none was set. */
    public jutils.CalendarDate getStartTime() { return m_startTime != null ? m_startTime : m_time; }
    public void setStartTime(jutils.CalendarDate time) { m_startTime = time; fireChanged(); }

    /** The last execution time the row covers; the report time when none was set. */
    public jutils.CalendarDate getEndTime() { return m_endTime != null ? m_endTime : m_time; }
    public void setEndTime(jutils.CalendarDate time) { m_endTime = time; fireChanged(); }

    /** The security type the row is filtered by. */
    public ColumnFilter getFilter() { return getSecType(); }

    /** The report field the table shows in its field column; FixField.EMPTY when none. */
    public jfix.FixField getFixField() { return m_fixField; }
    public void setFixField(jfix.FixField field) { m_fixField = field == null ? jfix.FixField.EMPTY : field; fireChanged(); }

    /** The value of the row's custom cell; null when it has none. */
    public jfix.CellValue getCellValue() { return m_cellValue; }
    public void setCellValue(jfix.CellValue value) { m_cellValue = value; fireChanged(); }

    /** The label of the row's label cell; null when it has none. */
    public ixnorel.CellLabel getCellLabel() { return m_cellLabel; }
    public void setCellLabel(ixnorel.CellLabel label) { m_cellLabel = label; fireChanged(); }

    public jutils.CalendarDate getTime() { return m_time; }
    public void setTime(jutils.CalendarDate time) { m_time = time; fireChanged(); }
    public jutils.CalendarDate time() { return getTime(); }

    /** The account id of the row; null without an account. */
    public String getAccountId() { return m_account != null ? m_account.getAccountId() : null; }
    public String getClientRef() { return m_clientRef; }
    public void setClientRef(String clientRef) { m_clientRef = clientRef == null ? "" : clientRef; fireChanged(); }

    /** The order state of the report; null for rows not made from one. */
    public jfix.FixOrderState status() { return m_status; }

    /** Sizes booked under each execution key, for rows of allocation orders. */
    public java.util.Map<String, Integer> getCountsByKey() { return m_countsByKey; }

    public Fraction quantity() { return getQuantity(); }
    public String execId() { return getExecId(); }
    public int conId() { return getConId(); }
    public char side() { return getSide(); }
    public Contract2 contract() { return getContract(); }

    /** The id and reference of the order the row belongs to. */
    public OrderIdentity orderIdentity() { return new OrderIdentity(m_orderId, m_orderRef); }

    public boolean isFilled() { return m_filled; }
    public void setFilled(boolean filled) { m_filled = filled; fireChanged(); }

    // ---- portfolio row values: keys, grouping, clearing, EV and price listeners

    /** The clearing text of the row's allocation group; null when the row has none. */
    public static final java.util.function.Function<DataRow, String> NAME_COLUMN =
            row -> row.m_allocationGroup.isEmpty() ? null : row.m_allocationGroup;
    /** The contract text of cash activity rows; null for other rows. */
    public static final java.util.function.Function<DataRow, String> CONTRACT_COLUMN =
            row -> row.m_cashActivity == null ? null : row.m_cashActivity.getTag();

    private final List<feature.activityevent.PriceUpdateListener> m_priceListeners = new CopyOnWriteArrayList<>();
    private jfix.ContractDesc m_contractDescInfo;
    private norrivio.attribs.Clearing m_clearing = norrivio.attribs.ClearingAttrib.NONE;
    private String m_clearingAccount = "";
    private String m_topLevelKey = "";
    private String m_alternateKey = "";
    private String m_parentName = "";
    private String m_statusText = "";
    private String m_style = "";
    private PositionDetail m_parentPosition;
    private jfix.DerivativeActivityRecord m_derivativeActivity;
    private jfix.TrailingKey m_trailingKey;
    private jfix.FixOptionExercise m_exercise = jfix.FixOptionExercise.NONE;
    private feature.evrule.EvValue m_evValue;
    private PriceUnit m_priceUnit;
    private Quantity m_aggregateQuantity = Quantity.ZERO;
    private int m_priority;
    private int m_accountCount = 1;
    private int m_tradeCount = 1;
    private boolean m_counted;
    private boolean m_costBasis;
    private boolean m_converted;
    private boolean m_included = true;
    private boolean m_grouped;

    /** The text of the column for the row; null when the column has none for it. */
    public static String columnText(java.util.function.Function<DataRow, String> column, DataRow row) {
        return column == null || row == null ? null : column.apply(row);
    }

    /** The clearing text of the row from the source; null when there is none. */
    public static String columnText(feature.clearing.ClearingSource source, DataRow row) {
        return source == null || row == null ? null : source.getText(row);
    }

    /** A price with the rules of the id, the exchange or the contract; exact prices keep all decimals. */
    public static String formatPrice(double price, int ruleId, ColumnFilter secType, String exchange, String currency,
            String primaryExchange, boolean exact, Contract2 contract) {
        if (price == Double.MAX_VALUE || Double.isNaN(price))
            return "";
        return jclient.ClientContext.getInstance().getRulesRegistry().format(price, null, ruleId, secType, exchange,
                currency, primaryExchange, exact, contract);
    }

    /**
     * A price with the market rules given; without rules, rounded to the minimum tick and shown with
     * the decimals, or as a fraction of the denominator when it is above 1.
     */
    public static String formatPrice(double price, ColumnFilter secType, int decimals, double minTick, int fractionDenominator,
            String currency, String exchange, talnozo.MarketRules rules) {
        if (price == Double.MAX_VALUE || Double.isNaN(price))
            return "";
        if (rules != null) {
            return jclient.ClientContext.getInstance().getRulesRegistry().format(price, rules, rules.getId(), secType, exchange,
                    currency, null, false, null);
        }
        double rounded = minTick > 0 ? Math.round(price / minTick) * minTick : price;
        if (fractionDenominator > 1) {
            long whole = (long) Math.floor(rounded);
            long numerator = Math.round((rounded - whole) * fractionDenominator);
            return numerator == 0 ? String.valueOf(whole) : whole + " " + numerator + "/" + fractionDenominator;
        }
        return java.math.BigDecimal.valueOf(rounded).setScale(Math.max(0, decimals), java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** The limit price, or the aux price for orders without one, formatted as above. */
    public static String formatPrice(double limitPrice, double auxPrice, ColumnFilter secType, String exchange,
            String accountText, String primaryExchange, int ruleId, boolean exact, Contract2 contract) {
        double price = limitPrice != Double.MAX_VALUE ? limitPrice : auxPrice;
        return formatPrice(price, ruleId, secType, exchange, null, primaryExchange, exact, contract);
    }

    /** The key of the order or execution; locked once the row is closed. */
    public jfix.RowKey getKey() {
        long id = m_permId != 0 ? m_permId : m_orderId != 0 ? m_orderId : m_execId.hashCode();
        return new jfix.RowKey(id, m_closed);
    }

    /** The contract with the category text it is listed under. */
    public jfix.ContractDesc getContractDesc() {
        jfix.ContractDesc desc = m_contractDescInfo;
        if (desc == null) {
            desc = jfix.ContractDesc.of(m_contract, m_contractDesc);
            m_contractDescInfo = desc;
        }
        return desc;
    }

    /** Gets the row ready for display: the cached contract description and the book value. */
    public void prepare() {
        m_contractDescInfo = null;
        if (m_bookValue == Double.MAX_VALUE && m_bookPrice != Double.MAX_VALUE && m_size != null && m_size.isValid()) {
            double factor = m_priceFactor == Double.MAX_VALUE ? 1 : m_priceFactor;
            m_bookValue = m_bookPrice * m_size.doubleValue() * factor;
        }
    }

    public void addListener(feature.activityevent.PriceUpdateListener listener) { m_priceListeners.add(listener); }
    public void removeListener(feature.activityevent.PriceUpdateListener listener) { m_priceListeners.remove(listener); }

    /** Tells the price listeners that a price of the row changed. */
    protected void firePriceUpdate(PriceInfo info, PriceSource source, double value) {
        PriceBand band = PriceBand.of(value, m_averagePrice);
        for (feature.activityevent.PriceUpdateListener listener : m_priceListeners)
            listener.onPriceUpdate(this, info, source, band, value, this::setValue);
    }

    /** Takes the clearing of the row's account from the clearing rules that arrived. */
    public void onClearing(feature.clearing.ClearingEvent event) {
        if (event == null)
            return;
        String account = m_clearingAccount.isEmpty() ? getAccountId() : m_clearingAccount;
        feature.clearing.ClearingItem found = account == null ? null : event.findByName(account);
        if (found == null && account != null)
            found = event.findGeneric(account);
        if (found != null) {
            m_clearing = found.getKey();
            fireChanged();
        }
    }

    public norrivio.attribs.Clearing getClearing() { return m_clearing; }
    public void setClearing(norrivio.attribs.Clearing clearing) { m_clearing = clearing == null ? norrivio.attribs.ClearingAttrib.NONE : clearing; fireChanged(); }
    public String getClearingAccount() { return m_clearingAccount; }
    public void setClearingAccount(String account) { m_clearingAccount = account == null ? "" : account; fireChanged(); }

    /** The EV handling of the row's contract. */
    public feature.evrule.EvInfo getEvInfo() { return feature.evrule.EvInfo.of(m_contract); }
    public feature.evrule.EvValue getEvValue() { return m_evValue; }
    public void setEvValue(feature.evrule.EvValue value) { m_evValue = value; fireChanged(); }

    public boolean isCounted() { return m_counted; }
    public void setCounted(boolean counted) { m_counted = counted; fireChanged(); }
    /** The local symbol, else the symbol. */
    public String getName() { return m_localSymbol.isEmpty() ? m_symbol : m_localSymbol; }
    /** The description, else the name. */
    public String getFullName() { return m_description.isEmpty() ? getName() : m_description; }
    public String longName() { return getFullName(); }
    public String shortName() { return getName(); }
    /** The contract's own description, else the name. */
    public String getContractName() { return Contract2.isNull(m_contract) ? getName() : m_contract.describe(false); }
    /** The title of plain trade rows: the name. */
    public String getTitle() { return getName(); }
    public boolean isCombo() { return (m_secType != null && m_secType.isCombo()) || m_legCount > 0; }
    /** The position on the other side of the row's position; null without one. */
    public PositionDetail getPositionAlt() { return m_positionDetail == null ? null : m_positionDetail.counterpart(); }
    public PositionDetail getParentPosition() { return m_parentPosition; }
    public void setParentPosition(PositionDetail position) { m_parentPosition = position; fireChanged(); }
    public int getAccountCount() { return m_accountCount; }
    public void setAccountCount(int count) { m_accountCount = count; fireChanged(); }
    public int getTradeCount() { return m_tradeCount; }
    public void setTradeCount(int count) { m_tradeCount = count; fireChanged(); }
    /** The id of the market rules the row's prices are shown with. */
    public int getPriority() { return m_priority; }
    public void setPriority(int priority) { m_priority = priority; fireChanged(); }
    /** No size is held. */
    public boolean isFlat() { return m_size == null || !m_size.isValid() || m_size.isZero(); }
    public String getTopLevelKey() { return m_topLevelKey; }
    public void setTopLevelKey(String key) { m_topLevelKey = key == null ? "" : key; fireChanged(); }
    public String getAlternateKey() { return m_alternateKey; }
    public void setAlternateKey(String key) { m_alternateKey = key == null ? "" : key; fireChanged(); }
    public String getParentName() { return m_parentName; }
    public void setParentName(String name) { m_parentName = name == null ? "" : name; fireChanged(); }
    public jfix.DerivativeActivityRecord getDerivativeActivity() { return m_derivativeActivity; }
    public void setDerivativeActivity(jfix.DerivativeActivityRecord activity) { m_derivativeActivity = activity; fireChanged(); }
    /** The text of a derivative activity row. */
    public String describeDerivative(jfix.DerivativeActivityRecord activity) {
        return activity == null ? "" : activity.getDescription() + " " + getName();
    }
    public jfix.TrailingKey getTrailingKey() { return m_trailingKey; }
    public void setTrailingKey(jfix.TrailingKey key) { m_trailingKey = key; fireChanged(); }
    /** The exercise instruction of an option row; NONE when there is none. */
    public jfix.FixOptionExercise getExercise() { return m_exercise; }
    public void setExercise(jfix.FixOptionExercise exercise) { m_exercise = exercise == null ? jfix.FixOptionExercise.NONE : exercise; fireChanged(); }
    /** An exercise instruction of this row alone, not of a group. */
    public boolean isSingleExercise() { return !m_groupExercise && !jfix.FixOptionExercise.isNone(m_exercise); }
    public jfix.FixOptionExercise getSingleExercise() { return isSingleExercise() ? m_exercise : jfix.FixOptionExercise.NONE; }
    /** The option right of the contract: 'C', 'P' or 0. */
    public char getRight() { return Contract2.isNull(m_contract) ? 0 : m_contract.getRight(); }
    /** The strike of the contract as text; "0" without one. */
    public String getStrike() { return Contract2.isNull(m_contract) ? "0" : String.valueOf(m_contract.getStrike()); }
    /** The side as an action. */
    public jfix.FixCharUtil getAction() { return jfix.FixCharUtil.of(m_side); }
    public int getLegRatio() { return m_ratio; }
    /** The price paid per unit: the book price, else the average price. */
    public double getCostPrice() { return m_bookPrice != Double.MAX_VALUE ? m_bookPrice : m_averagePrice; }
    /** The money the row's size cost at the average price; Double.MAX_VALUE when unknown. */
    public double getTotalPrice() {
        if (m_averagePrice == Double.MAX_VALUE || m_size == null || !m_size.isValid())
            return Double.MAX_VALUE;
        double factor = m_priceFactor == Double.MAX_VALUE ? 1 : m_priceFactor;
        return m_averagePrice * Math.abs(m_size.doubleValue()) * factor;
    }
    public PriceUnit getPriceUnit() { return m_priceUnit; }
    public void setPriceUnit(PriceUnit unit) { m_priceUnit = unit; fireChanged(); }
    public boolean hasLimit() { return m_limitPrice != Double.MAX_VALUE; }
    public boolean isCostBasis() { return m_costBasis; }

    private CostBasis m_costBasisValue;
    private boolean m_tracked = true;
    private boolean m_commissionExcluded;
    private double m_commission = Double.MAX_VALUE;
    private double m_fees = Double.MAX_VALUE;
    private jclient.Order m_order;

    /** Whether a price was reported for the row. */
    public boolean hasPrice() { return m_price != Double.MAX_VALUE; }

    /** The cost basis a transferred position came with; null when none was given. */
    public CostBasis getCostBasis() { return m_costBasisValue; }
    public void setCostBasis(CostBasis costBasis) { m_costBasisValue = costBasis; fireChanged(); }

    /** Whether a later report with the same key replaces this one in the totals. */
    public boolean isTracked() { return m_tracked; }
    public void setTracked(boolean tracked) { m_tracked = tracked; }

    /** Whether the row's commission and fees are left out of the totals. */
    public boolean isCommissionExcluded() { return m_commissionExcluded; }
    public void setCommissionExcluded(boolean excluded) { m_commissionExcluded = excluded; fireChanged(); }

    /** The commission; Double.MAX_VALUE when not reported. */
    public double getCommission() { return m_commission; }
    public void setCommission(double commission) { m_commission = commission; fireChanged(); }

    /** The fees other than commission; Double.MAX_VALUE when not reported. */
    public double getFees() { return m_fees; }
    public void setFees(double fees) { m_fees = fees; fireChanged(); }

    /**
     * Sets (REPORTED) or adds to (ADJUSTMENT) the commission or the fees; source is who applies
     * it, null for the user. The note, when given, is recorded with the row.
     */
    public void applyCommission(Object source, CommissionType type, CommissionKind kind, double amount, jutils.Dumpable note) {
        double current = type == CommissionType.FEES ? m_fees : m_commission;
        double value = kind == CommissionKind.ADJUSTMENT && current != Double.MAX_VALUE ? current + amount : amount;
        if (type == CommissionType.FEES) setFees(value); else setCommission(value);
        if (note != null) record(note);
    }

    private final List<jutils.Dumpable> m_records = new CopyOnWriteArrayList<>();
    /** Keeps a note of what was done to the row, for the diagnostic dump. */
    public void record(jutils.Dumpable note) { m_records.add(note); }
    public List<jutils.Dumpable> getRecords() { return m_records; }

    /** The order the row reports on: the one set, else the session's order with the row's id. */
    public jclient.Order getOrder() {
        jclient.Order order = m_order;
        if (order == null) {
            order = jclient.ClientContext.getInstance().getOrderRegistry().findOrder(m_orderId);
            if (order == null) {
                order = new jclient.Order(m_contract, m_account != null ? m_account.getAccountCode() : null);
            }
            m_order = order;
        }
        return order;
    }

    public void setOrder(jclient.Order order) { m_order = order; }
    /** The order of the row, with its id and trailing key. */
    public jclient.Order getOrderInfo() { return getOrder(); }
    /** The contract of the row as the holder of its server details, which may still need loading. */
    public Contract2 getDetails() { return getContract(); }
    public void setCostBasis(boolean costBasis) { m_costBasis = costBasis; fireChanged(); }
    /** The contract has no market rules of its own, so the registry's are used. */
    public boolean usesDefaultRules() { return Contract2.isNull(m_contract) || m_contract.getMarketRules() == null; }
    /** The price was converted from another currency. */
    public boolean isConverted() { return m_converted; }
    public void setConverted(boolean converted) { m_converted = converted; fireChanged(); }
    /** The summed size of an aggregate row. */
    public Quantity getAggregateQuantity() { return m_aggregateQuantity; }
    public void setAggregateQuantity(Quantity quantity) { m_aggregateQuantity = quantity == null ? Quantity.ZERO : quantity; fireChanged(); }
    /** A combo leg counted in its combo's size. */
    public boolean isIncluded() { return m_included; }
    /** Left out of totals and exports. */
    public boolean isExcluded() { return !m_included; }
    public void setIncluded(boolean included) { m_included = included; fireChanged(); }
    public boolean isGrouped() { return m_grouped; }
    public void setGrouped(boolean grouped) { m_grouped = grouped; fireChanged(); }
    /** A summary row grouped by account and symbol. */
    public boolean isAccountSymbolRow() { return m_grouped; }
    /** The row's account text lists several comma-separated accounts. */
    public boolean isMultiAccount() { return m_accountText != null && m_accountText.indexOf(',') >= 0; }
    /** The row has rows under it: combo legs or allocations. */
    public boolean isExpandable() { return m_legCount > 0 || (m_account != null && m_account.isExpandable()); }
    /** The status shown for the row: the set text, else the order state. */
    public String getStatusText() { return !m_statusText.isEmpty() ? m_statusText : m_status == null ? "" : m_status.toString(); }
    public void setStatusText(String text) { m_statusText = text == null ? "" : text; fireChanged(); }
    /** The style text of allocation rows' decorations. */
    public String getStyle() { return m_style; }
    public void setStyle(String style) { m_style = style == null ? "" : style; fireChanged(); }

    @Override
    public String toString() {
        return m_symbol + " " + m_side + " " + m_quantity + " @ " + (m_price == Double.MAX_VALUE ? "" : String.valueOf(m_price));
    }

    private volatile boolean m_alert;
    private volatile boolean m_alertActive;

    /** Whether the trade closed a position the broker liquidated: its order is marked so. */
    public boolean isLiquidation() {
        return m_orderRef.toUpperCase().contains("LIQUIDATION") || m_orderKind.toUpperCase().contains("LIQUIDATION");
    }

    /** Whether the row shows two prices, a limit and a stop, in its price cell. */
    public boolean hasTwoPrices() {
        return m_price != Double.MAX_VALUE && m_stopPrice != Double.MAX_VALUE;
    }

    /** The second price of the price cell: the stop price. */
    public double getSecondPrice() {
        return m_stopPrice;
    }

    /** Sets an alert on the trade; a new alert is active until it is acknowledged. */
    public void setAlert(boolean alert) {
        m_alert = alert;
        m_alertActive = alert;
        fireChanged();
    }

    @Override
    public boolean hasAlert() {
        return m_alert;
    }

    @Override
    public boolean isAlertActive() {
        return m_alert && m_alertActive;
    }

    public void setAlertActive(boolean active) {
        m_alertActive = active;
        fireChanged();
    }

    /** The contract of the row as its exchange lists it. */
    public jfix.ExchangeInfo getExchangeInfo() {
        return m_contract;
    }

    /** The id of the row's line in the summaries: the id of its contract. */
    public int getRowId() {
        return m_conId;
    }

    /** The key of the row's symbol on its exchange. */
    public String getSymbolKey() {
        String symbol = m_symbol == null ? "" : m_symbol;
        return m_exchange == null || m_exchange.isEmpty() ? symbol : symbol + "@" + m_exchange;
    }

    /** The key the session's executions hold the row under: its execution id. */
    public String getModeKey() {
        return m_execId;
    }

    /** Whether the report gave the row's trade date. */
    public boolean hasTradeDate() {
        return m_tradeDate != null && !m_tradeDate.isEmpty();
    }

    /** The cost basis flag of the row (see isCostBasis). */
    public boolean isCbFlag() {
        return isCostBasis();
    }

    /** The day of the row: its trade date when the report gave one, else the day of its time. */
    public jutils.CalendarDate getRecordDate() {
        if (hasTradeDate()) {
            jutils.CalendarDate date = jutils.CalendarDate.of(m_tradeDate);
            if (date != null) {
                return date;
            }
        }
        return m_time;
    }

    /** The contract multiplier of the report (FIX tag 231) as text; empty when it gave none. */
    public String getMultiplierText() {
        if (m_priceMultiplier == Double.MAX_VALUE || m_priceMultiplier <= 0 || Double.isNaN(m_priceMultiplier)) {
            return "";
        }
        return java.math.BigDecimal.valueOf(m_priceMultiplier).stripTrailingZeros().toPlainString();
    }

    /** Whether the row's quantity is counted in a unit of its own (see getPricingInfo). */
    public boolean hasPricingInfo() {
        return m_priceUnit != null;
    }

    /** The unit the row's quantity and price are counted in; null for shares or contracts. */
    public PriceUnit getPricingInfo() {
        return m_priceUnit;
    }

    /** The key of the row's combo: its contract on its exchange, with the combo's legs when known. */
    public jalrorio.ConidExchangeComboKey getComboExchangeKey() {
        jalrorio.ConidExchangeComboKey key = new jalrorio.ConidExchangeComboKey(m_conId, m_symbol, m_exchange, m_primaryExchange);
        if (m_contract != null && m_contract.isCombo() && m_contract.getComboDefinition() != null) {
            key.setComboLegs(m_contract.getComboDefinition());
        }
        return key;
    }

    /** The key of the row's trade: its execution id, else the key of its order. */
    public String getTradeKey() {
        return m_execId != null && !m_execId.isEmpty() ? m_execId : String.valueOf(getKey());
    }

    // ---- execution listeners, trade mark and P&L of the trade

    /** Rows with execution listeners; held weakly, so a row nobody else holds is dropped with its listeners. */
    private static final java.util.Set<DataRow> WATCHED =
            java.util.Collections.synchronizedSet(java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>()));
    private final List<ExecutionListener> m_executionListeners = new CopyOnWriteArrayList<>();
    private final TradeInfo m_tradeInfo = new TradeInfo();

    /** Whether the price is a real price: set, finite and above zero. */
    private static boolean isValidPrice(double price) {
        return price != Double.MAX_VALUE && !Double.isNaN(price) && !Double.isInfinite(price) && price > 0;
    }

    /**
     * Makes sure the row can be shown: the contract is taken from the session's contracts by the
     * row's conid while it is still unset, and the cached contract description and book value are
     * rebuilt.
     */
    public void ensureLoaded() {
        if (Contract2.isUnset(m_contract) && m_conId > 0 && jclient.ClientContext.hasInstance()) {
            Contract2 contract = jclient.ClientContext.getInstance().getContractRegistry().find(m_conId);
            if (contract != null) {
                setContract(contract);
            }
        }
        prepare();
    }

    /** Whether the trade of the row was marked traded (see {@link TradeInfo}). */
    public TradeInfo getTradeInfo() {
        return m_tradeInfo;
    }

    /** The listener hears every execution of the row's order from now on (see applyExecution). */
    public void addExecutionListener(ExecutionListener listener) {
        if (listener != null && !m_executionListeners.contains(listener)) {
            m_executionListeners.add(listener);
            WATCHED.add(this);
        }
    }

    public void removeExecutionListener(ExecutionListener listener) {
        m_executionListeners.remove(listener);
        if (m_executionListeners.isEmpty()) {
            WATCHED.remove(this);
        }
    }

    /** Drops the row's listeners, so a removed row is no longer watched or told of changes. */
    public void destroy() {
        m_listeners.clear();
        m_priceListeners.clear();
        m_executionListeners.clear();
        WATCHED.remove(this);
    }

        /** Whether the execution row belongs to the same order as this row. */
    private boolean isSameOrder(DataRow execution) {
        if (execution == this) {
            return true;
        }
        if (m_permId != 0 && execution.m_permId != 0) {
            return m_permId == execution.m_permId;
        }
        return m_orderId != 0 && m_orderId == execution.m_orderId
                && (m_account == null || execution.m_account == null || m_account.equals(execution.m_account));
    }

    /**
     * An execution of the session arrived: every row with execution listeners that stands for the
     * same order takes it in (see applyExecution). Rows that are not executions are ignored.
     */
    public static void dispatchExecution(DataRow execution) {
        if (execution == null || execution.m_report == null || !execution.m_report.isExecution()) {
            return;
        }
        ExecutionSource source = execution.m_linkedOrder != null ? ExecutionSource.THIS_SESSION : ExecutionSource.OTHER_SESSION;
        List<DataRow> watched;
        synchronized (WATCHED) {
            watched = new java.util.ArrayList<>(WATCHED);
        }
        for (DataRow row : watched) {
            if (row.isSameOrder(execution)) {
                row.applyExecution(execution, source);
            }
        }
    }

    /**
     * Takes in an execution of the row's order: the row counts as filled once an accepted
     * execution came, its trade is marked traded by the first accepted execution with a price, and
     * the execution listeners hear of it with the fill kind (complete when the order has nothing
     * left), the reject kind (exchange reject or busted trade) and the execution price.
     */
    public void applyExecution(DataRow execution, ExecutionSource source) {
        FixMessage report = execution.m_report;
        RejectType reject = RejectType.NONE;
        if (report != null && report.isRejected()) {
            reject = RejectType.EXCHANGE;
        } else if (report != null && report.getExecType() == 'H') {
            reject = RejectType.BUSTED;
        }
        FillType fill = jfix.FixOrderState.FILLED.equals(execution.m_status) ? FillType.COMPLETE : FillType.PARTIAL;
        double price = report != null ? report.getLastPrice() : execution.m_price;
        if (reject.isAccepted()) {
            if (fill.isComplete() && m_status != jfix.FixOrderState.FILLED) {
                m_status = jfix.FixOrderState.FILLED;
            }
            if (!m_filled) {
                m_filled = true;
            }
            if (isValidPrice(price) && m_tradeInfo.getTradeMark() == null) {
                m_tradeInfo.mark(execution.m_execId.isEmpty() ? String.valueOf(execution.getId()) : execution.m_execId);
            }
            fireChanged();
        }
        for (ExecutionListener listener : m_executionListeners) {
            listener.onExecution(this, source, fill, reject, price, execution);
        }
    }

    /** Whether the row's order is filled completely: its last report said so. */
    public boolean isOrderComplete() {
        return jfix.FixOrderState.FILLED.equals(m_status);
    }

    /** The id of the trade the row stands for: its execution id, else the id of its order ("" for none). */
    public String getTradeId() {
        if (!m_execId.isEmpty()) {
            return m_execId;
        }
        long id = getId();
        return id == 0 ? "" : String.valueOf(id);
    }

    /** Whether the row's account may not trade: it is restricted or lacks trading permission. */
    public boolean isTradingDisabled() {
        return m_account != null && (m_account.isRestricted() || !m_account.hasTradingPermission());
    }

    /** +1 for a buy, -1 for a sell: the sign the row's quantity counts with in its P&amp;L. */
    private int sideSign() {
        return jfix.FixCharUtil.isBuy(m_side) ? 1 : -1;
    }

    /** The contract's multiplier; 1 when it has none. */
    private double multiplier() {
        double m = Contract2.isNull(m_contract) ? 0 : m_contract.getMultiplier();
        return m > 0 && m != Double.MAX_VALUE ? m : 1;
    }

    /** The last price of the row's contract; Double.MAX_VALUE when none is known. */
    private double lastPrice() {
        double last = Contract2.isNull(m_contract) ? Double.MAX_VALUE : m_contract.getLastPrice();
        return isValidPrice(last) ? last : Double.MAX_VALUE;
    }

    /**
     * The daily P&amp;L of the trade per unit of its quantity: how far the contract's last price
     * moved from the trade price, times the multiplier, signed by the side (a buy gains when the
     * price rises). Double.MAX_VALUE when the trade price or the last price is not known.
     */
    public double getDailyPnl() {
        double last = lastPrice();
        if (last == Double.MAX_VALUE || !isValidPrice(m_price)) {
            return Double.MAX_VALUE;
        }
        return sideSign() * (last - m_price) * multiplier();
    }

    /**
     * The open (unrealized) P&amp;L of the trade: the P&amp;L the trade views computed for the row
     * when there is one, else the move of the contract's last price from the trade's cost price
     * (book, average or trade price) times quantity and multiplier, signed by the side.
     * Double.MAX_VALUE when neither is known.
     */
    public double getOpenPnl() {
        if (m_value != Double.MAX_VALUE && !m_cash) {
            return m_value;
        }
        double last = lastPrice();
        double cost = getCostPrice();
        if (!isValidPrice(cost)) {
            cost = m_price;
        }
        double qty = m_quantity != null ? Math.abs(m_quantity.doubleValue())
                : m_size != null && m_size.isValid() ? Math.abs(m_size.doubleValue()) : Double.MAX_VALUE;
        if (last == Double.MAX_VALUE || !isValidPrice(cost) || qty == Double.MAX_VALUE) {
            return Double.MAX_VALUE;
        }
        return sideSign() * (last - cost) * qty * multiplier();
    }

    // ---- order columns: read from the report's FIX fields, or filled in by the trade views

    /** The resolver note of the row: the reject reason and text of its report; null when there is none. */
    public static final java.util.function.Function<DataRow, String> NOTE_COLUMN =
            row -> row.m_report == null || jutils.StringUtils.isEmpty(row.m_report.getRejectReason()) ? null : row.m_report.getRejectReason();

    private String field(int tag) { return ExecutionRecord.getText(tag, this); }

    private static double parseDouble(String text) {
        try {
            return text.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }
    private String m_strategyDescription = "";
    public String getStrategyDescription() { return m_strategyDescription; }
    public void setStrategyDescription(String value) { m_strategyDescription = value == null ? "" : value; fireChanged(); }
    private String m_origin = "";
    public String getOrigin() { return m_origin; }
    public void setOrigin(String value) { m_origin = value == null ? "" : value; fireChanged(); }
    private String m_tradeCode = "";
    public String getTradeCode() { return m_tradeCode; }
    public void setTradeCode(String value) { m_tradeCode = value == null ? "" : value; fireChanged(); }
    private String m_typeDetail = "";
    public String getTypeDetail() { return m_typeDetail; }
    public void setTypeDetail(String value) { m_typeDetail = value == null ? "" : value; fireChanged(); }
    private String m_note = "";
    public String getNote() { return m_note; }
    public void setNote(String value) { m_note = value == null ? "" : value; fireChanged(); }
    private String m_customerType = "";
    public String getCustomerType() { return m_customerType; }
    public void setCustomerType(String value) { m_customerType = value == null ? "" : value; fireChanged(); }
    private String m_accountCategory = "";
    public String getAccountCategory() { return m_accountCategory; }
    public void setAccountCategory(String value) { m_accountCategory = value == null ? "" : value; fireChanged(); }
    private String m_businessUnit = "";
    public String getBusinessUnit() { return m_businessUnit; }
    public void setBusinessUnit(String value) { m_businessUnit = value == null ? "" : value; fireChanged(); }
    private String m_region = "";
    public String getRegion() { return m_region; }
    public void setRegion(String value) { m_region = value == null ? "" : value; fireChanged(); }
    private String m_bookingRef = "";
    public String getBookingRef() { return m_bookingRef; }
    public void setBookingRef(String value) { m_bookingRef = value == null ? "" : value; fireChanged(); }
    private String m_allocationRef = "";
    public String getAllocationRef() { return m_allocationRef; }
    public void setAllocationRef(String value) { m_allocationRef = value == null ? "" : value; fireChanged(); }
    private String m_deskName = "";
    public String getDeskName() { return m_deskName; }
    public void setDeskName(String value) { m_deskName = value == null ? "" : value; fireChanged(); }
    private String m_strategyTag = "";
    public String getStrategyTag() { return m_strategyTag; }
    public void setStrategyTag(String value) { m_strategyTag = value == null ? "" : value; fireChanged(); }
    private String m_remarks = "";
    public String getRemarks() { return m_remarks; }
    public void setRemarks(String value) { m_remarks = value == null ? "" : value; fireChanged(); }

    private double m_limitOffset = Double.MAX_VALUE;
    private double m_auxOffset = Double.MAX_VALUE;
    private double m_monetaryValue = Double.MAX_VALUE;
    private double m_positionValue = Double.MAX_VALUE;
    private long m_traderId = Long.MAX_VALUE;
    private boolean m_eligible;
    private boolean m_manual;
    private boolean m_displaySizeHidden;
    private char m_tagMask;
    private ixnorel.ExtendedInfo m_extendedInfo;
    private norrivio.attribs.blotter.SizeAttribute m_sizeAttribute;
    private final java.util.Map<String, norrivio.Attribute> m_sessionAttributes = new java.util.concurrent.ConcurrentHashMap<>();

    public double getLimitOffset() { return m_limitOffset; }
    public void setLimitOffset(double offset) { m_limitOffset = offset; fireChanged(); }
    public double getAuxOffset() { return m_auxOffset; }
    public void setAuxOffset(double offset) { m_auxOffset = offset; fireChanged(); }
    /** The money amount of a fund trade. */
    public double getMonetaryValue() { return m_monetaryValue; }
    public void setMonetaryValue(double value) { m_monetaryValue = value; fireChanged(); }
    public double getPositionValue() { return m_positionValue; }
    public void setPositionValue(double value) { m_positionValue = value; fireChanged(); }
    public long getTraderId() { return m_traderId; }
    public void setTraderId(long id) { m_traderId = id; fireChanged(); }
    public boolean isEligible() { return m_eligible; }
    public void setEligible(boolean eligible) { m_eligible = eligible; fireChanged(); }
    public boolean isManual() { return m_manual; }
    public void setManual(boolean manual) { m_manual = manual; fireChanged(); }
    /** An order no longer working: closed. */
    public boolean isInactive() { return m_closed; }
    public boolean isDisplaySizeHidden() { return m_displaySizeHidden; }
    public void setDisplaySizeHidden(boolean hidden) { m_displaySizeHidden = hidden; fireChanged(); }
    public char getTagMask() { return m_tagMask; }
    public void setTagMask(char mask) { m_tagMask = mask; fireChanged(); }
    public ixnorel.ExtendedInfo getExtendedInfo() { return m_extendedInfo; }
    public void setExtendedInfo(ixnorel.ExtendedInfo info) { m_extendedInfo = info; fireChanged(); }
    /** The row's own size attribute; null when it has none. */
    public norrivio.attribs.blotter.SizeAttribute getSizeAttribute() { return m_sizeAttribute; }
    public void setSizeAttribute(norrivio.attribs.blotter.SizeAttribute attribute) { m_sizeAttribute = attribute; fireChanged(); }
    /** A size attribute holding the row's size. */
    public norrivio.attribs.blotter.SizeAttribute getDefaultSizeAttribute() {
        norrivio.attribs.blotter.SizeAttribute attribute = new norrivio.attribs.blotter.SizeAttribute();
        attribute.setValue(m_size);
        return attribute;
    }
    /** The trading session attributes of the order by session name. */
    public java.util.Map<String, norrivio.Attribute> getSessionAttributes() { return m_sessionAttributes; }
    public void putSessionAttribute(String session, norrivio.Attribute attribute) { m_sessionAttributes.put(session, attribute); fireChanged(); }

    public String getTimeInForce() { return field(59); }
    public String getClientOrderId() { return field(11); }
    public String getLastExchange() { return field(30); }
    public String getBrokerText() { return field(76); }
    public String getDestination() { return field(100); }
    public double getCashQuantity() { return parseDouble(field(152)); }
    /** Cash when the report gives the size as an amount of cash (CashOrderQty). */
    public jfix.CashQuantityModes getQuantityMode() { return getCashQuantity() == Double.MAX_VALUE ? jfix.CashQuantityModes.SHARES : jfix.CashQuantityModes.CASH; }
    /** The visible size of the order (max floor); Integer.MAX_VALUE when unset. */
    public int getDisplaySize() { double d = parseDouble(field(111)); return d == Double.MAX_VALUE ? Integer.MAX_VALUE : (int) d; }
    /** The settlement type the report gives; null when it gives none. */
    public jfix.FixSettlementType getSettlementType() { String code = field(63); return code.isEmpty() ? null : jfix.FixSettlementType.fromCode(code); }
    public String getUnderlyingSymbol() { return m_report == null ? "" : m_report.getUnderlying(); }
    public String getStatusDetail() { return m_report == null ? "" : m_report.getRejectReason(); }
    /** The time the report was received; null for rows without a report. */
    public jutils.CalendarDate getReceiptTime() { return m_report == null ? null : m_report.getTime(); }
    /** Whether the order reached the server: a report that is no longer pending. */
    public boolean isTransmitted() { return m_report != null && !m_report.isPending(); }
    public jalrorio.ComboDefinition getComboData() { return m_report == null ? null : m_report.getComboLegs(); }
    public String getComboDescription() { return isCombo() ? m_contractDesc : ""; }
    public String getTradingClass() { return m_contract == null ? "" : m_contract.getTradingClass(); }
    public String getClearingIntent() { return m_clearing == norrivio.attribs.ClearingAttrib.NONE || !m_clearing.isResolved() ? "" : m_clearing.firmOrIntention(); }
    public boolean isAdvisorAccount() { return m_account != null && m_account.isAdvisorAccount(); }
    public boolean isSubAccount() { return m_account != null && m_account.isSubAccount(); }
    public String getAccountType() { return m_account == null || m_account.getAccountType() == null ? "" : m_account.getAccountType(); }
    public boolean hasOneToOnePrice() { return isOneToOneCombo(); }
    /** The combo price for one unit of each leg: the price divided by the common factor of the legs. */
    public double oneToOnePrice() { return m_price == Double.MAX_VALUE ? Double.MAX_VALUE : m_price / getFactor(); }
    public boolean isFactorCombo() { return isCombo() && getFactor() != 1.0; }
    public boolean isHedgeChild() { return isChild() && m_report != null && m_report.getAttributes().hasHedge(); }
    public boolean isHedgeParent() { return !isChild() && m_report != null && m_report.getAttributes().hasHedge(); }

    /** Whether a row's stored note is shown. */
    public static class NoteSettings {
        private volatile boolean visible = true;

        public boolean isVisible() { return visible; }
        public void setVisible(boolean visible) { this.visible = visible; }
    }

    /** Format patterns of a stop price by security type; each takes the price text as its argument. */
    public static class StopFormat {
        private final String pattern;
        private final java.util.Map<ColumnFilter, String> patterns = new java.util.concurrent.ConcurrentHashMap<>();

        public StopFormat(String pattern) { this.pattern = pattern; }
        public void setPattern(ColumnFilter type, String typePattern) { patterns.put(type, typePattern); }
        /** The pattern of the type; the general pattern when the type has none of its own. */
        public String getPattern(ColumnFilter type) { return type == null ? pattern : patterns.getOrDefault(type, pattern); }
    }

    private NoteSettings m_noteSettings = new NoteSettings();
    private StopFormat m_stopFormat;
    private Fraction m_notional;
    private double m_faceValue = Double.MAX_VALUE;

    public NoteSettings getNoteSettings() { return m_noteSettings; }
    public void setNoteSettings(NoteSettings settings) { m_noteSettings = settings == null ? new NoteSettings() : settings; fireChanged(); }
    /** The stop price format; null when the price is shown plain. */
    public StopFormat getStopFormat() { return m_stopFormat; }
    public void setStopFormat(StopFormat format) { m_stopFormat = format; fireChanged(); }
    /** The notional amount of an order sized by amount; null for other rows. */
    public Fraction getNotional() { return m_notional; }
    public void setNotional(Fraction notional) { m_notional = notional; fireChanged(); }
    /** The face value of one bond unit. */
    public double getFaceValue() { return m_faceValue; }
    public void setFaceValue(double faceValue) { m_faceValue = faceValue; fireChanged(); }
    /** Whether the report names an algo for the order. */
    public boolean hasAlgo() { return m_report != null && m_report.getAttributes().hasAlgo(); }
    public String getAlgoName() { return m_report == null ? "" : m_report.getAttributes().getAlgoName(); }
    /** The order type of the strategy the order was entered under; null where none. */
    public syvivio.OrderType getStrategy() { return m_report == null ? null : m_report.getAttributes().getStrategyType(); }

    /** The side by its FIX code; null for other codes. */
    public jfix.OrderSide getOrderSide() {
        switch (m_side) {
            case '1': return jfix.OrderSide.BUY;
            case '2': return jfix.OrderSide.SELL;
            case '5': return jfix.OrderSide.SELL_SHORT;
            case '6': return jfix.OrderSide.SELL_SHORT_EXEMPT;
            default: return null;
        }
    }
}
