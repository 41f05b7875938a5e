package jcolumn.miscstats;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import jcolumn.ColumnCategory;
import jcolumn.TickerColumn;

import jtable.basic.CellContext;

import trader.common.tag.Tag;

/**
 * Base of the columns that show one statistic of a contract (such as the 52-week low or open),
 * read from the market data units the column names.
 */
public abstract class AbstractMiscStatsColumn extends TickerColumn {

    private Tag titleTag;

    protected AbstractMiscStatsColumn(int columnId, int width, ColumnCategory category) {
        super(columnId, width, category);
    }

    /** A fixed list of the units, for a column to return from getMarketDataUnits. */
    protected static List<MarketDataUnit> unitList(MarketDataUnit[] units) {
        return Collections.unmodifiableList(Arrays.asList(units));
    }

    /** Sets the tag whose text is the column's title. */
    protected void setTitleTag(Tag tag) {
        this.titleTag = tag;
    }

    /** The column's title: the text of its title tag, or the plain title without one. */
    public String getTitle(CellContext cellContext) {
        return titleTag != null ? titleTag.getText() : getTitle();
    }

    /** The value the rows sort by; Double.MAX_VALUE sorts a row after every known value. */
    protected abstract double getSortValue(OrderRow row);

    /** The market data units the column shows. */
    public abstract List<MarketDataUnit> getMarketDataUnits();
}
