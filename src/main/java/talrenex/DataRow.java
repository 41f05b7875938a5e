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
public class DataRow {

    private final FixMessage m_report;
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
    private double m_priceFactor = Double.MAX_VALUE;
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
    private boolean m_replacement;
    private boolean m_legReport;
    private boolean m_nav;
    private boolean m_filled;
    private final List<Runnable> m_listeners = new CopyOnWriteArrayList<>();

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
        m_account = report.getAccountSpec();
        m_quantity = report.getQuantity();
        m_orderType = report.getOrderTypeCode();
        m_orderId = parseInt(report.getOrderId());
        m_conId = parseInt(report.getConid());
        m_price = report.isExecution() ? report.getLastPrice() : report.getPrice();
        m_limitPrice = report.getPrice();
        m_filled = report.isExecution() || report.status() == '2';
        m_closed = report.isCancelled() || report.isRejected() || report.status() == '2';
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

    /** A quantity as the trades table shows it: whole numbers without decimals, blank when unset. */
    public static String formatQuantity(double quantity, DataRow row) {
        return formatQuantity(quantity, row, false);
    }

    /** As {@link #formatQuantity(double, DataRow)}; {@code signed} shows sells as negative. */
    public static String formatQuantity(double quantity, DataRow row, boolean signed) {
        if (quantity == Double.MAX_VALUE || Double.isNaN(quantity)) {
            return "";
        }
        double q = signed && row != null && row.m_side == '2' ? -Math.abs(quantity) : quantity;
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

    /** The server report the row was made from; null for cash activity rows. */
    public FixMessage getReport() { return m_report; }

    public Contract2 getContract() { return m_contract; }
    public void setContract(Contract2 contract) { m_contract = contract == null ? Contract2.NONE : contract; fireChanged(); }
    public Contract2 getContractInfo() { return m_contract; }
    public Contract2 getRowContract() { return Contract2.isUnset(m_contract) ? null : m_contract; }
    public AccountSpec getAccountSpec() { return m_account; }
    public PositionDetail getPosition() { return m_positionDetail; }
    public String getCurrencyCode() { return m_currency; }
    /** The combo contract of a combo leg row; NONE for other rows. */
    public Contract2 getComboContract() { return m_comboLeg ? m_contract : Contract2.NONE; }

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
    public void setLimitPrice(double limitPrice) { m_limitPrice = limitPrice; fireChanged(); }

    public double getStopPrice() { return m_stopPrice; }
    public void setStopPrice(double stopPrice) { m_stopPrice = stopPrice; fireChanged(); }

    public double getAuxPrice() { return m_auxPrice; }
    public void setAuxPrice(double auxPrice) { m_auxPrice = auxPrice; fireChanged(); }

    public double getPrice() { return m_price; }
    public void setPrice(double price) { m_price = price; fireChanged(); }

    public double getAveragePrice() { return m_averagePrice; }
    public void setAveragePrice(double averagePrice) { m_averagePrice = averagePrice; fireChanged(); }

    public double getBookPrice() { return m_bookPrice; }
    public void setBookPrice(double bookPrice) { m_bookPrice = bookPrice; fireChanged(); }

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

    public String getCurrency() { return m_currency; }
    public void setCurrency(String currency) { m_currency = currency; fireChanged(); }

    public String getPrimaryExchange() { return m_primaryExchange; }
    public void setPrimaryExchange(String primaryExchange) { m_primaryExchange = primaryExchange; fireChanged(); }

    public String getExchange() { return m_exchange; }
    public void setExchange(String exchange) { m_exchange = exchange; fireChanged(); }

    public String getExchangeCode() { return m_exchangeCode; }
    public void setExchangeCode(String exchangeCode) { m_exchangeCode = exchangeCode; fireChanged(); }

    public String getSymbol() { return m_symbol; }
    public void setSymbol(String symbol) { m_symbol = symbol; fireChanged(); }

    public String getLocalSymbol() { return m_localSymbol; }
    public void setLocalSymbol(String localSymbol) { m_localSymbol = localSymbol; fireChanged(); }

    public String getDescription() { return m_description; }
    public void setDescription(String description) { m_description = description; fireChanged(); }

    public String getContractDesc() { return m_contractDesc; }
    public void setContractDesc(String contractDesc) { m_contractDesc = contractDesc; fireChanged(); }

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
    public void setConId(int conId) { m_conId = conId; fireChanged(); }

    public int getOrderId() { return m_orderId; }
    public void setOrderId(int orderId) { m_orderId = orderId; fireChanged(); }

    public int getParentOrderId() { return m_parentOrderId; }
    public void setParentOrderId(int parentOrderId) { m_parentOrderId = parentOrderId; fireChanged(); }

    public int getPermId() { return m_permId; }
    public void setPermId(int permId) { m_permId = permId; fireChanged(); }

    public int getClientId() { return m_clientId; }
    public void setClientId(int clientId) { m_clientId = clientId; fireChanged(); }

    public int getLevel() { return m_level; }
    public void setLevel(int level) { m_level = level; fireChanged(); }

    public int getRank() { return m_rank; }
    public void setRank(int rank) { m_rank = rank; fireChanged(); }

    public int getKind() { return m_kind; }
    public void setKind(int kind) { m_kind = kind; fireChanged(); }

    public int getLegCount() { return m_legCount; }
    public void setLegCount(int legCount) { m_legCount = legCount; fireChanged(); }

    public int getLegIndex() { return m_legIndex; }
    public void setLegIndex(int legIndex) { m_legIndex = legIndex; fireChanged(); }

    public int getSequence() { return m_sequence; }
    public void setSequence(int sequence) { m_sequence = sequence; fireChanged(); }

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
    public void setClosed(boolean closed) { m_closed = closed; fireChanged(); }

    public boolean isAggregate() { return m_aggregate; }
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

    public boolean isFilled() { return m_filled; }
    public void setFilled(boolean filled) { m_filled = filled; fireChanged(); }

    @Override
    public String toString() {
        return m_symbol + " " + m_side + " " + m_quantity + " @ " + (m_price == Double.MAX_VALUE ? "" : String.valueOf(m_price));
    }
}
