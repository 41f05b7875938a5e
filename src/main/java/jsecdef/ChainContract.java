package jsecdef;

import jfix.ColumnFilter;

import optionmodel.Expiry;

/**
 * A derivative as the option chain and strategy tables see it: column values by column id,
 * expiry, right, price and the adjustments made to it.
 */
public interface ChainContract {

    /** The value shown in a column; names instead of codes when asked. */
    Comparable<?> getColumnValue(ColumnIdEnum column, boolean name);

    Comparable<?> getSortValue(ColumnIdEnum column, boolean name);

    Comparable<?> getFilterValue(ColumnIdEnum column, boolean titleLabels, boolean forFilter);

    /** Re-evaluates whether the contract passes the current filters; true when that changed. */
    boolean refreshFilterMatch();

    Expiry getExpiry();

    String getExpiryText();

    int getWholeYearsToExpiry();

    int getNonZeroYearsToExpiry();

    int getMaturityDays();

    String getCode();

    String getUnderlying();

    String getSeries();

    String getCurrency();

    String getTradingClass();

    String getDescription();

    ColumnFilter getKind();

    int getLotSize();

    /** '1' call, '0' put. */
    char getPutOrCall();

    double getPrice();

    /** The price after the contract's adjustments (for example dividends); the expiring flag asks for the value at expiry. */
    double adjustPrice(double price, boolean expiring);

    double getAdjustedPrice();

    /** True when no definition came back from the server for the contract. */
    boolean hasNoDefinition();

    /** True for contracts the user defined rather than the server. */
    boolean isCustom();

    default Object get(ColumnIdEnum column, boolean name) {
        return getColumnValue(column, name);
    }

    default Object fetch(ColumnIdEnum column, boolean name) {
        return getColumnValue(column, name);
    }

    default Object getValue(ColumnIdEnum column, boolean name) {
        return getColumnValue(column, name);
    }

    default Object getColumn(ColumnIdEnum column, boolean name) {
        return getColumnValue(column, name);
    }

    /** The strike column as a number; NaN when the contract has none. */
    default double getStrike() {
        Object v = getColumnValue(ColumnIdEnum.STRIKE, false);
        return v instanceof Number ? ((Number) v).doubleValue() : Double.NaN;
    }

    /**
     * A strike value as text: whole values without decimals unless they are asked for, others
     * without trailing zeros.
     */
    default String formatStrike(double value, boolean showDecimal) {
        java.math.BigDecimal d = java.math.BigDecimal.valueOf(value).stripTrailingZeros();
        if (d.scale() <= 0) {
            return showDecimal ? d.setScale(1).toPlainString() : d.setScale(0).toPlainString();
        }
        return d.toPlainString();
    }

    /** The kind of the contract, as strategies test it (for example hasStrike). */
    default ColumnFilter getSide() {
        return getKind();
    }

    /** The value ranges of contracts are taken over: the strike. */
    default double getValue() {
        return getStrike();
    }

    /** 'C' for calls, 'P' for puts, ' ' for neither. */
    default char getRight() {
        char c = getPutOrCall();
        return c == '1' ? 'C' : (c == '0' ? 'P' : ' ');
    }

    /** The expiry as text, for keys. */
    default String getExpiration() {
        return getExpiryText();
    }
}
