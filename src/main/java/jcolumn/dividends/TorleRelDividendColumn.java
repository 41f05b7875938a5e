package jcolumn.dividends;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import jcolumn.AbstractDividendColumn;
import jcolumn.ColumnType;

import torlerel.PageCache;

/**
 * Base of the columns that show the next dividend of a row's contract from its dividend page.
 */
public abstract class TorleRelDividendColumn extends AbstractDividendColumn {

    protected TorleRelDividendColumn(int columnId, int preferredWidth) {
        super(columnId, preferredWidth, ColumnType.DIVIDEND);
    }

    /** The kind of value the column shows (e.g. an amount or a date), as its subclasses number them; 0 for none given. */
    public int getDataType() {
        return 0;
    }

    /** Sets the column up for the layout in the session's client. */
    public void initialize(jclient.AppContext app, jcolumn.Layout layout, int index) {
        initialize(jclient.ClientContext.getInstance(), layout, index);
    }

    /** The application the column runs in. */
    protected static jclient.AppContext app() {
        return jclient.AppContext.getInstance();
    }

    /** The header name: the header text, unless a column names a shorter one for compact layouts. */
    public String getHeaderName() {
        return getHeaderText();
    }

    /** Sets the tag whose text the header tooltip shows. */
    protected void setHeaderTooltipTag(trader.common.tag.Tag tag) {
        setTooltipTag(tag);
    }

    /** The dividend data of the row; with useTerms the contract's dividend terms come first. */
    protected PageCache findData(OrderRow row, boolean useTerms) {
        return dividendsFor(row, useTerms);
    }

    /** The raw value of an order row's cell; the displayed value unless a column keeps another. */
    protected Object getRawValue(OrderRow row) {
        return getValue(row);
    }

    @Override
    protected Object getRawValue(jclient.TableRow row) {
        return row instanceof OrderRow ? getRawValue((OrderRow) row) : super.getRawValue(row);
    }

    /** The market data the column subscribes to. */
    public abstract List<MarketDataUnit> getMarketDataUnits();

    /** The value rows are sorted by; Double.MAX_VALUE sorts rows without data last. */
    protected abstract double getSortValue(OrderRow row);

    /** A fixed list of the units. */
    protected static List<MarketDataUnit> toUnitList(MarketDataUnit... units) {
        return Collections.unmodifiableList(Arrays.asList(units));
    }

    /** The dividend page of the row's contract, or null. */
    protected PageCache getData(OrderRow row) {
        return row == null ? null : pageFor(row.getContract());
    }

    /** The contract that pays the dividends: the underlying of a derivative, else the contract itself. */
    private static Contract2 holderOf(Contract2 contract) {
        if (Contract2.isNull(contract)) {
            return null;
        }
        Contract2 underlying = contract.isDerivative() ? contract.getUnderlying() : null;
        return Contract2.isNull(underlying) ? contract : underlying;
    }

    /** The dividend page of the contract's dividend holder; null when it has no dividend data. */
    public static PageCache pageFor(Contract2 contract) {
        Contract2 holder = holderOf(contract);
        return PageCache.hasDividendData(holder) ? holder.tickData().dividends() : null;
    }

    /**
     * The dividend data of the row. With useTerms, the dividend terms set on the contract come
     * first and the dividend page is the fallback.
     */
    public static PageCache dividendsFor(OrderRow row, boolean useTerms) {
        if (row == null) {
            return null;
        }
        if (useTerms) {
            PageCache terms = getDividendTerms(row.getContract());
            if (!PageCache.isEmptyOrNull(terms)) {
                return terms;
            }
        }
        return pageFor(row.getContract());
    }

    /** True when the data holds a next dividend for the row. */
    public static boolean hasDividend(OrderRow row, PageCache data) {
        return row != null && !PageCache.isEmptyOrNull(data) && data.getNextDate() != null;
    }

    /** True when a next dividend is known for the contract. */
    public static boolean hasDividend(Contract2 contract) {
        PageCache page = pageFor(contract);
        return !PageCache.isEmptyOrNull(page) && page.getNextDate() != null;
    }

    /** True when the contract's dividend holder has any dividend data. */
    public static boolean hasDividends(Contract2 contract) {
        return PageCache.hasDividendData(holderOf(contract));
    }

    /** The dividend data an exercise decision for the contract is based on; null when none. */
    public static PageCache getDividendInfo(Contract2 contract) {
        return pageFor(contract);
    }
}
