/*
 * Holds one account's balance in one currency as a mutable record that is filled through setters
 * and read back by the portfolio views through the CurrencyPosition methods. Identity comes from
 * the account spec plus the currency: getKey joins the two, and getCurrency falls back to the sent
 * code when no currency was set. The amount returned by getValue, getCash and getAmount is kept
 * apart from the many per-kind values such as cashBalance and netLiquidation. Extra server fields
 * are kept as text in a tag-ordered map, which the setFieldNNNN setters and the getColumnNValue
 * getters both go through. The base rate is not stored; it is looked up from the client context on
 * each call.
 */
package jalrotor;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jutils.CalendarDate;

/**
 * The balance of one account (or account segment) in one currency: cash, the value of each kind
 * of holding, profit and loss, and the further fields the server sent with it by tag.
 */
public class AccountBalance implements portfolio.CurrencyPosition {
    /**
     * Kept non-null through setAccount, which turns null into AccountSpec.EMPTY; getKey does not
     * read it, only getGroupKey does.
     */
    private AccountSpec account = AccountSpec.EMPTY;
    /**
     * Seeded from account by the first setAccount while it is still empty, and afterwards changed
     * only by setAccountSpec; getKey builds on this field, so the key follows the spec rather than
     * the latest account.
     */
    private AccountSpec accountSpec = AccountSpec.EMPTY;
    /**
     * Optional; when null, getCurrency and therefore getKey use code instead.
     */
    private String currency;
    private String code;
    private String linkedCode;
    private String date;
    private CalendarDate calendarDate;
    private Contract2 contract;
    private String accountType;
    /**
     * Defaults to IB until a caller sets another type.
     */
    private PortfolioType portfolioType = PortfolioType.IB;
    private long lastUpdate;
    private boolean last;
    private double cashBalance;
    private double settledCash;
    private double accruedInterest;
    private double stockValue;
    private double optionValue;
    private double futureValue;
    private double futureOptionValue;
    private double fundValue;
    private double bondValue;
    private double warrantValue;
    private double netLiquidation;
    private double unrealizedPnl;
    private double realizedPnl;
    private double netDividend;
    private double commodityValue;
    private double cryptoValue;
    private double moneyMarketValue;
    private double cfdValue;
    private double issuerOptionValue;
    private double structuredProductValue;
    private double fundsOnHold;
    private double loanValue;
    private double borrowValue;
    private double collateralValue;
    private double excessLiquidity;
    private double totalCashBalance;
    private double cashValue;
    private double valueInBase;
    /**
     * The value that getValue, getCash and getAmount all return; it is separate from cashBalance
     * and totalCashBalance.
     */
    private double amount;
    /** Fields sent by the server, by tag, as text. */
    private final Map<Integer, String> fields = new TreeMap<>();

    /**
     * Starts with every number at 0, every text field and the contract null, both specs EMPTY and
     * the type IB.
     */
    public AccountBalance() {
    }

    public AccountSpec getAccount() {
        return account;
    }

    /**
     * The order of setters matters. setAccount(A) on a fresh balance sets both account and spec to
     * A, while a later setAccount(B) changes only account, so getKey still uses A. If
     * setAccountSpec was called first with a non-empty spec, that spec is kept.
     */
    public void setAccount(AccountSpec account) {
        this.account = account == null ? AccountSpec.EMPTY : account;
        if (accountSpec.isEmpty()) {
            accountSpec = this.account;
        }
    }

    /** The account and segment (model) the balance is of. */
    /** The account group the balance is totalled for, or null for a single account. */
    public String getGroupKey() {
        // Reads account, not accountSpec, so it can differ from the spec behind getKey.
        return account == null ? null : account.getGroupName();
    }

    public AccountSpec getAccountSpec() {
        return accountSpec;
    }

    /**
     * Same value as getAccountSpec.
     */
    public AccountSpec getSpec() {
        return accountSpec;
    }

    public void setAccountSpec(AccountSpec spec) {
        this.accountSpec = spec == null ? AccountSpec.EMPTY : spec;
    }

    public String getCurrency() {
        // Example: with currency unset and code "BASE" this returns "BASE". With both null, getKey
        // ends in ":null" because string concatenation writes null that way.
        return currency != null ? currency : code;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /** The currency code as sent, "BASE" for the balance in the account's base currency. */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isBase() {
        // Exact, case-sensitive match; the literal comes first, so a null code gives false.
        return "BASE".equals(code);
    }

    /** A balance held in one real currency, not the base currency total. */
    public boolean isCash() {
        // Example: "USD" gives true, while null, "" and "BASE" give false.
        return code != null && !code.isEmpty() && !isBase();
    }

    public String getLinkedCode() {
        return linkedCode;
    }

    public void setLinkedCode(String linkedCode) {
        this.linkedCode = linkedCode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public CalendarDate getCalendarDate() {
        return calendarDate;
    }

    /**
     * Sets calendarDate, which is independent of the text date set by the other setDate. A bare
     * setDate(null) does not compile because both overloads accept null.
     */
    public void setDate(CalendarDate date) {
        this.calendarDate = date;
    }

    public Contract2 getContract() {
        return contract;
    }

    public void setContract(Contract2 contract) {
        this.contract = contract;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public PortfolioType getPortfolioType() {
        return portfolioType;
    }

    public void setPortfolioType(PortfolioType portfolioType) {
        this.portfolioType = portfolioType;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /** The last balance of a batch the server sent together. */
    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    /** Identifies the balance: account, segment and currency. */
    public String getKey() {
        // Example: a spec key "U1" and currency "USD" give "U1:USD"; two balances with the same
        // spec and currency share a key.
        return accountSpec.getKey() + ":" + getCurrency();
    }

    /** The key the balance's value is reported under: its code, e.g. BASE for the base currency. */
    public String getTag() {
        // Returns the raw code, with no fallback to currency, so it can be null where getCurrency
        // is not.
        return getCode();
    }

    /** The amount in the balance's currency. */
    public double getValue() {
        // Same as getCash and getAmount, not getCashBalance.
        return amount;
    }

    public double getCashBalance() {
        return cashBalance;
    }

    public void setCashBalance(double cashBalance) {
        this.cashBalance = cashBalance;
    }

    public double getSettledCash() {
        return settledCash;
    }

    public void setSettledCash(double settledCash) {
        this.settledCash = settledCash;
    }

    public double getAccruedInterest() {
        return accruedInterest;
    }

    public void setAccruedInterest(double accruedInterest) {
        this.accruedInterest = accruedInterest;
    }

    public double getStockValue() {
        return stockValue;
    }

    public void setStockValue(double stockValue) {
        this.stockValue = stockValue;
    }

    public double getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(double optionValue) {
        this.optionValue = optionValue;
    }

    public double getFutureValue() {
        return futureValue;
    }

    public void setFutureValue(double futureValue) {
        this.futureValue = futureValue;
    }

    public double getFutureOptionValue() {
        return futureOptionValue;
    }

    public void setFutureOptionValue(double futureOptionValue) {
        this.futureOptionValue = futureOptionValue;
    }

    public double getFundValue() {
        return fundValue;
    }

    public void setFundValue(double fundValue) {
        this.fundValue = fundValue;
    }

    public double getBondValue() {
        return bondValue;
    }

    public void setBondValue(double bondValue) {
        this.bondValue = bondValue;
    }

    public double getWarrantValue() {
        return warrantValue;
    }

    public void setWarrantValue(double warrantValue) {
        this.warrantValue = warrantValue;
    }

    public double getNetLiquidation() {
        return netLiquidation;
    }

    public void setNetLiquidation(double netLiquidation) {
        this.netLiquidation = netLiquidation;
    }

    public double getUnrealizedPnl() {
        return unrealizedPnl;
    }

    public void setUnrealizedPnl(double unrealizedPnl) {
        this.unrealizedPnl = unrealizedPnl;
    }

    public double getRealizedPnl() {
        return realizedPnl;
    }

    public void setRealizedPnl(double realizedPnl) {
        this.realizedPnl = realizedPnl;
    }

    public double getNetDividend() {
        return netDividend;
    }

    public void setNetDividend(double netDividend) {
        this.netDividend = netDividend;
    }

    public double getCommodityValue() {
        return commodityValue;
    }

    public void setCommodityValue(double commodityValue) {
        this.commodityValue = commodityValue;
    }

    public double getCryptoValue() {
        return cryptoValue;
    }

    public void setCryptoValue(double cryptoValue) {
        this.cryptoValue = cryptoValue;
    }

    public double getMoneyMarketValue() {
        return moneyMarketValue;
    }

    public void setMoneyMarketValue(double moneyMarketValue) {
        this.moneyMarketValue = moneyMarketValue;
    }

    public double getCfdValue() {
        return cfdValue;
    }

    public void setCfdValue(double cfdValue) {
        this.cfdValue = cfdValue;
    }

    public double getIssuerOptionValue() {
        return issuerOptionValue;
    }

    public void setIssuerOptionValue(double issuerOptionValue) {
        this.issuerOptionValue = issuerOptionValue;
    }

    public double getStructuredProductValue() {
        return structuredProductValue;
    }

    public void setStructuredProductValue(double structuredProductValue) {
        this.structuredProductValue = structuredProductValue;
    }

    public double getFundsOnHold() {
        return fundsOnHold;
    }

    public void setFundsOnHold(double fundsOnHold) {
        this.fundsOnHold = fundsOnHold;
    }

    public double getLoanValue() {
        return loanValue;
    }

    public void setLoanValue(double loanValue) {
        this.loanValue = loanValue;
    }

    public double getBorrowValue() {
        return borrowValue;
    }

    public void setBorrowValue(double borrowValue) {
        this.borrowValue = borrowValue;
    }

    public double getCollateralValue() {
        return collateralValue;
    }

    public void setCollateralValue(double collateralValue) {
        this.collateralValue = collateralValue;
    }

    public double getExcessLiquidity() {
        return excessLiquidity;
    }

    public void setExcessLiquidity(double excessLiquidity) {
        this.excessLiquidity = excessLiquidity;
    }

    public double getTotalCashBalance() {
        return totalCashBalance;
    }

    public void setTotalCashBalance(double totalCashBalance) {
        this.totalCashBalance = totalCashBalance;
    }

    public double getCashValue() {
        return cashValue;
    }

    public void setCashValue(double cashValue) {
        this.cashValue = cashValue;
    }

    public double getValueInBase() {
        return valueInBase;
    }

    public void setValueInBase(double valueInBase) {
        this.valueInBase = valueInBase;
    }

    public double getAmount() {
        return amount;
    }

    /** The amount in the balance's currency. */
    @Override
    public double getCash() {
        return amount;
    }

    /** The session's rate of the currency to the base currency. */
    @Override
    public double getBaseRate() {
        // Reads the singleton client context on every call, keyed by getCurrency(), so the result
        // follows the session's current rates and needs that context to exist.
        return jclient.ClientContext.getInstance().getBalanceService().getExchangeRate(getCurrency());
    }

    @Override
    public boolean isSignificant() {
        return hasBalance();
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /** A field the server sent, by tag, or null. */
    public String getField(int tag) {
        return fields.get(tag);
    }

    public void setField(int tag, String value) {
        // A null value removes the tag, so the map never holds null; getField returns null both
        // for a tag never sent and for one that was cleared.
        if (value == null) {
            fields.remove(tag);
        } else {
            fields.put(tag, value);
        }
    }

    public Map<Integer, String> getFields() {
        // A read-only view: callers cannot change it, but later setField calls show through it, in
        // ascending tag order.
        return Collections.unmodifiableMap(fields);
    }

    /**
     * Each setFieldNNNN stores its text under the tag in its name through setField, so passing
     * null clears that tag.
     */
    public void setField6099(String value) {
        setField(6099, value);
    }

    public void setField6100(String value) {
        setField(6100, value);
    }

    public void setField6242(String value) {
        setField(6242, value);
    }

    public void setField6483(String value) {
        setField(6483, value);
    }

    public void setField6681(String value) {
        setField(6681, value);
    }

    public void setField6682(String value) {
        setField(6682, value);
    }

    public void setField6683(String value) {
        setField(6683, value);
    }

    public void setField6684(String value) {
        setField(6684, value);
    }

    public void setField6685(String value) {
        setField(6685, value);
    }

    public void setField6686(String value) {
        setField(6686, value);
    }

    public void setField6687(String value) {
        setField(6687, value);
    }

    public void setField6711(String value) {
        setField(6711, value);
    }

    public void setField6924(String value) {
        setField(6924, value);
    }

    public void setField6925(String value) {
        setField(6925, value);
    }

    public void setField6926(String value) {
        setField(6926, value);
    }

    public void setField8007(String value) {
        setField(8007, value);
    }

    public void setField8174(int value) {
        // Takes an int and stores its decimal text (5 becomes "5"), so unlike the text setters it
        // can never clear the tag.
        setField(8174, String.valueOf(value));
    }

    public void setField8208(String value) {
        setField(8208, value);
    }

    public void setField8398(String value) {
        setField(8398, value);
    }

    public void setField8406(String value) {
        setField(8406, value);
    }

    public void setField9807(String value) {
        setField(9807, value);
    }

    public void setField9808(String value) {
        setField(9808, value);
    }

    public void setField9818(String value) {
        setField(9818, value);
    }

    public void setField9819(String value) {
        setField(9819, value);
    }

    @Override
    public String toString() {
        // Shows cashBalance and netLiquidation, not amount, so it can look different from what
        // getValue reports.
        return getKey() + " cash=" + cashBalance + " netLiquidation=" + netLiquidation;
    }

    // ---- the values of the optional market value columns: the field of the column's id

    public String getColumn3Value() { return getField(3); }
    /**
     * These getters read only tags 3 to 35, which none of the setFieldNNNN setters in this class
     * write, so they return values only when setField(int, String) stored them directly.
     */
    public String getColumn14Value() { return getField(14); }
    public String getColumn15Value() { return getField(15); }
    public String getColumn16Value() { return getField(16); }
    public String getColumn17Value() { return getField(17); }
    public String getColumn18Value() { return getField(18); }
    public String getColumn19Value() { return getField(19); }
    public String getColumn20Value() { return getField(20); }
    public String getColumn21Value() { return getField(21); }
    public String getColumn29Value() { return getField(29); }
    public String getColumn30Value() { return getField(30); }
    public String getColumn31Value() { return getField(31); }
    public String getColumn32Value() { return getField(32); }
    public String getColumn34Value() { return getField(34); }
    public String getColumn35Value() { return getField(35); }
}
