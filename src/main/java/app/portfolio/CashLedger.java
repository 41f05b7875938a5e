package app.portfolio;

import com.ib.jolt.ref.interest.Currency;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cash side of an exposure portfolio: the account it stands for, the account's base currency
 * and the cash held in each currency. The exposure calculations fill it from the account's ledger
 * and change it for what-if orders.
 */
public class CashLedger implements calvarel.ia.CustomerAccountIf {

    private volatile String accountId = "";
    private volatile Currency baseCurrency;
    private volatile String tradingType = "";
    private volatile double netDividend;
    private volatile double netInterest;
    private final Map<Currency, Double> cashPositions = new ConcurrentHashMap<>();

    @Override
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId == null ? "" : accountId;
    }

    @Override
    public Currency getBaseCurrency() {
        return baseCurrency;
    }

    public void setBaseCurrency(Currency baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    @Override
    public String getTradingType() {
        return tradingType;
    }

    public void setTradingType(String tradingType) {
        this.tradingType = tradingType == null ? "" : tradingType;
    }

    @Override
    public double getNetDividend() {
        return netDividend;
    }

    public void setNetDividend(double netDividend) {
        this.netDividend = netDividend;
    }

    @Override
    public double getNetInterest() {
        return netInterest;
    }

    public void setNetInterest(double netInterest) {
        this.netInterest = netInterest;
    }

    /** The cash per currency, as a snapshot in no particular order. */
    @Override
    public Map<Currency, Double> getCashPositions() {
        synchronized (cashPositions) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(cashPositions));
        }
    }

    /**
     * Replaces the cash with the given amounts per currency. Keys are currencies or currency
     * codes; entries without a currency or a numeric amount are left out.
     */
    public void setCashPositions(Map<?, ?> positions) {
        Map<Currency, Double> copy = new LinkedHashMap<>();
        if (positions != null) {
            for (Map.Entry<?, ?> e : positions.entrySet()) {
                Currency currency = toCurrency(e.getKey());
                if (currency != null && e.getValue() instanceof Number) {
                    copy.put(currency, ((Number) e.getValue()).doubleValue());
                }
            }
        }
        synchronized (cashPositions) {
            cashPositions.clear();
            cashPositions.putAll(copy);
        }
    }

    /** The market value of the positions per currency, as the exposure calculations summed it. */
    private final Map<Currency, Double> currencyValues = new ConcurrentHashMap<>();

    /**
     * Takes the cash of the account balances: each balance adds its cash value to its currency.
     * Balances without a currency or a valid cash value are left out.
     */
    public void setBalances(Map<String, jalrotor.AccountBalance> balances) {
        Map<Currency, Double> cash = new LinkedHashMap<>();
        if (balances != null) {
            for (jalrotor.AccountBalance balance : balances.values()) {
                Currency currency = balance == null ? null : toCurrency(balance.getCurrency());
                double amount = balance == null ? Double.NaN : balance.getCashValue();
                if (currency != null && jutils.StringUtils.isValid(amount)) {
                    cash.merge(currency, amount, Double::sum);
                }
            }
        }
        setCashPositions(cash);
    }

    /** Replaces the market values per currency. */
    public void setCurrencyValues(Map<Currency, Double> values) {
        synchronized (currencyValues) {
            currencyValues.clear();
            if (values != null) {
                values.forEach((currency, value) -> {
                    if (currency != null && value != null) {
                        currencyValues.put(currency, value);
                    }
                });
            }
        }
    }

    public Map<Currency, Double> getCurrencyValues() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(currencyValues));
    }

    /** Sets the cash held in one currency. */
    public void setCash(Currency currency, double amount) {
        if (currency != null) {
            cashPositions.put(currency, amount);
        }
    }

    /** The cash held in the currency; 0 where the ledger holds none. */
    public double getCash(Currency currency) {
        Double amount;
        synchronized (cashPositions) {
            amount = currency == null ? null : cashPositions.get(currency);
        }
        return amount == null ? 0 : amount;
    }

    /** The cash in the base currency; 0 while no base currency is set. */
    public double getBaseCash() {
        return getCash(baseCurrency);
    }

    private static Currency toCurrency(Object key) {
        if (key instanceof Currency) {
            return (Currency) key;
        }
        if (key instanceof String && !((String) key).trim().isEmpty()) {
            return new Currency(((String) key).trim());
        }
        return null;
    }

    @Override
    public String toString() {
        return "CashLedger[" + accountId + ", " + baseCurrency + ", " + cashPositions + "]";
    }
}
