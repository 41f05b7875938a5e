/*
 * Market-data column for the ask size of child-order rows, implementing BaseSizeColumn's hooks:
 * getValue and getSize read the ask size from ChildOrder, while update type and custom text are
 * taken directly from the SizeQuote. With isPrimaryPath true, rows that are not child orders yield
 * null as value and Double.MAX_VALUE as size.
 */
package jcolumn;

import feature.market.ISizeDisplay;
import feature.market.SizeQuote;

import java.util.List;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import ji18n.Language;

import jfix.ColumnFilter;

import jtable.basic.IColumn.CellColoringRule;

import trader.common.tag.Tags;
import jtable.basic.IColumn;

public class AskSizeColumn extends BaseSizeColumn {
    /**
     * Only ask-size market data is requested.
     */
    private static final List<MarketDataUnit> askSizeUnits = unitList(MarketDataUnit.ASK_SIZE);

    @Override
    protected ISizeDisplay.UpdateType getUpdateType(SizeQuote quote) {
        return quote.getUpdateType();
    }

    @Override
    protected String getCustomText(SizeQuote quote) {
        return quote.getCustomText();
    }

    @Override
    public CellColoringRule getCellColoringRule(Object obj) {
        // The same rule for every value: delayed and frozen backgrounds are allowed.
        return CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    public AskSizeColumn() {
        super(6, 1160, ColumnType.MARKET_DATA);
        // Same width, 67, as AskPriceColumn cells.
        setWidth(67);
    }

    @Override
    public void initialize(ClientContext clientContext, Layout layout2, int properties) {
        // Passes 6, as the constructor does, instead of the given properties; header and tip are
        // set afterwards, so they are the ones left in place.
        super.initialize(clientContext, layout2, 6);
        setHeaderText(Tags.ASK_SIZE_HEADER.getText());
        setIdentifier(Language.get("Column_Tip_9"));
    }

    @Override
    public final Object getValue(OrderRow row) {
        // When isPrimaryPath is true the value is the ChildOrder's ask size value, or null for
        // other rows; otherwise the row itself is returned.
        boolean z = Column.isPrimaryPath();
        Object obj = row;
        if (z) {
            obj = obj instanceof ChildOrder ? ((ChildOrder) row).getAskSizeValue() : null;
        }
        return obj;
    }

    @Override
    public boolean acceptsFilter(ColumnFilter columnFilter) {
        boolean z = Column.isPrimaryPath();
        ColumnFilter columnFilter2 = columnFilter;
        // A null filter is rejected; others are accepted only if they are price filters.
        if (z) {
            if (columnFilter2 == null) {
                return false;
            }
            columnFilter2 = columnFilter;
        }
        boolean accepted = columnFilter2.isPriceFilter();
        if (!z) {
            return accepted;
        }
        if (accepted) {
            return true;
        }
        return false;
    }

    @Override
    protected double getSize(OrderRow row) {
        boolean z = Column.isPrimaryPath();
        OrderRow row2 = row;
        // Rows that are not child orders get Double.MAX_VALUE, the no-value marker also used by
        // AskPriceColumn.
        if (z) {
            if (!(row2 instanceof ChildOrder)) {
                return Double.MAX_VALUE;
            }
            row2 = row;
        }
        return ((ChildOrder) row2).getAskSize();
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return askSizeUnits;
    }
}
