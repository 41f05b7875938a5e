/*
 * Defines a sortable ticker-table column that shows each row's last trade time, colours its cell
 * and supplies a numeric sort key. Rendering goes through prepareRenderer, which lets the
 * superclass prepare the cell and then calls decorateCell. renderCell chooses between
 * applyColors2, when dynamic colours are prohibited, and paintCellColors. getDisplayValue and
 * getNumericValue both read the row's InstrumentState through getInstrumentState and treat an
 * empty state as no value, returning null text or 0. The m_prohibitDynamicColors flag is read by
 * both renderCell and hasNonZeroValue, so setting it changes the colouring and the result of that
 * test together.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.TimeZone;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;

import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.CellContext;
import jtable.basic.IColumn.CellColoringRule;
import jclient.TableRow;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jutils.StringUtils;

import trader.common.tag.Tags;

import twslaunch.jutils.ColorTools;
import jtable.basic.IColumn;

/**
 * Last Trade Time column.
 */
class LastTradeTimeColumn extends SnapshotSortableTickerColumn implements OverlineHost, ChartWarningLabels {
    /**
     * Single-unit list returned by getMarketDataUnits; it is built once and shared by every
     * instance of the column.
     */
    private static final List<MarketDataUnit> lastTradeTimeUnits =
            toUnitList(new MarketDataUnit[]{MarketDataUnit.LAST_TRADE_TIME});

	/**
	 * While true, renderCell uses applyColors2 instead of the price-based colours, and
	 * hasNonZeroValue returns true before it looks at the row at all.
	 */
	private boolean m_prohibitDynamicColors = false;

    @Override
	public CellColoringRule getCellColoringRule(Object contextObject) {
        return CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    /**
     * Returns the kind of column.
     */
    @Override
	public OverlineDataType getOverlineDataType() {
        return OverlineDataType.MARKET_DATA;
    }

	public boolean isProhibitDynamicColors() {
        return m_prohibitDynamicColors;
    }

    @Override
	public void setProhibitDynamicColors(boolean prohibit) {
        m_prohibitDynamicColors = prohibit;
    }

    LastTradeTimeColumn() {
        super(578, 4011, ColumnType.TICKER);
    }

	/**
	 * True when dynamic colors are prohibited, and for frozen rows or rows with a zero price or size.
	 * False for a missing row or a row without market data.
	 */
    @Override
	public final boolean hasNonZeroValue(TableRow bean) {
        if (isProhibitDynamicColors()) {
            return true;
        }
        if (bean == null) {
            return false;
        }
        // The cast assumes every non-null row passed here is an OrderRow; any other TableRow type
        // raises ClassCastException.
        OrderRow cd = (OrderRow)bean;
        InstrumentState data = getInstrumentState(cd);
        if (InstrumentState.isEmpty(data)) {
            return false;
        }
        // The checks run in this order, so a frozen row counts as true even when its price and
        // size are non-zero; only a non-frozen row with both price and size non-zero yields false.
        if (cd.getView() == TopView.FROZEN) {
            return true;
        }
        if (data.getPrice() == 0) {
            return true;
        }
        if (data.getSize() == 0) {
            return true;
        }
        return false;
    }


    @Override
    public void initialize(ClientContext di, Layout pa, int left) {
        // The caller's left value is not forwarded; the fixed 578 is passed instead, the same
        // number the constructor gives as the id.
        super.initialize(di, pa, 578);
        setHeaderText(Tags.LAST_TRADE_TIME.getText());
        setIdentifier(Tags.LAST_TRADE_TIME_ID.getText());
        setAlignment(4);
    }


    @Override
    public void setRowFlag(int row, boolean flaggit) {
        // The row number is added to or removed from the flagged-row collection held by the
        // context, so the change is seen by anything else that reads that collection.
        if (flaggit) {
            getContext().getFlaggedRows().add(row);
        } else {
            getContext().getFlaggedRows().remove(row);
        }
    }


    @Override
    public void prepareRenderer(CellContext table, Object bean,
                                Component cell, boolean isActive, boolean isFocused) {
        super.prepareRenderer(table, bean, cell, isActive, isFocused);
        // Decoration runs after the superclass has prepared the cell, so whatever it sets is
        // applied on top of the base preparation.
        decorateCell(bean, cell);
    }


    /**
     * Returns true if the contents of the column are sortable.
     */
    @Override
	public final boolean isSortable() {
        return true;
    }

    @Override
    public void renderCell(OrderRow row, boolean security,
                           Component renderComponent) {
        if (m_prohibitDynamicColors) {
            applyColors2(renderComponent);
            return;
        }
        paintCellColors(row, renderComponent);
    }
    public void paintCellColors(OrderRow row, Component renderComponent) {
        InstrumentState data = getInstrumentState(row);
        if (InstrumentState.isEmpty(data)) {
            return;
        }
        // Any view other than REGULAR, frozen included, gets the stale colours (dark grey on
        // black) without the price test.
        if (row.getView() != TopView.REGULAR) {
            setForegroundColor(renderComponent, Color.darkGray);
            setBackgroundColor(renderComponent, Color.black);
            return;
        }
        // Only when both price and size are non-zero is the background blended between white and
        // gray, with the price itself cast to float as the weight; for example, a price of 0.25
        // passes 0.25f.
        if (data.getPrice() != 0) {
            if (data.getSize() != 0) {
                double value = data.getPrice();
                setForegroundColor(renderComponent, Color.black);
                setBackgroundColor(renderComponent, ColorTools.blend(Color.white, Color.gray, (float) value));
                return;
            }
        }
        // if we get to here, we're stale
        setForegroundColor(renderComponent, Color.darkGray);
        setBackgroundColor(renderComponent, Color.black);
    }

    @Override
    public String getToolTipText(CellContext table,
                                 Object bean,
                                 MouseEvent event) {
        // The bean is assumed to be an OrderRow.
        OrderRow row = (OrderRow)bean;
        Contract2 c = row.getContract();
        // Special contracts are sent to the default tooltip first, so isPlaceholder is asked only
        // of ordinary contracts; a placeholder gets a tooltip built from its symbol.
        if (Contract2.isSpecial(c)) {
            return super.getToolTipText(table, bean, event);
        }
        if (c.isPlaceholder()) {
            return Tags.PLACEHOLDER_TOOLTIP.format(new String[] {c.getSymbol()});
        }
        return super.getToolTipText(table, bean, event);
    }


	/**
     * Returns the column's value for the specified object.
	 */
	@Override
    public final Object getDisplayValue(OrderRow row) {
        Contract2 contract = row.getContract();
        // Placeholder rows show the placeholder text before any market data is read, so they show
        // text even when their state is empty.
        if (!Contract2.isSpecial(contract) && contract.isPlaceholder()) {
            return Tags.PLACEHOLDER.getText();
        }
        InstrumentState data = getInstrumentState(row);
        if (InstrumentState.isEmpty(data)) {
            return null;
        }
        TopView view = row.getView();
        // When the last-trade text is empty, the fallback text replaces it only for REGULAR views;
        // other views return the empty or null text unchanged.
        String display = data.getLastTradeText();
        if (StringUtils.isEmpty(display)) {
            if (view == TopView.REGULAR) {
                display = data.getFallbackText();
            }
        }
        return display;
    }


	@Override
    protected double getNumericValue(OrderRow row) {
        InstrumentState data = getInstrumentState(row);
        if (!InstrumentState.isEmpty(data)) {
            // The sort key is the raw last trade time; rows without market data sort as 0.
            return data.getLastTradeTime();
        }
        return 0;
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return lastTradeTimeUnits;
    }

}
