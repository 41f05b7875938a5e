/*
 * A ticker column, id 2052, that shows the last price of a row's underlying contract; the
 * underlying group columns use it as a child. extractValue, updateCell and renderCell share one
 * guard chain: the row must be a special record, its contract must not be index-like, and its
 * underlying must not be empty. When any check fails, extractValue returns null and the other two
 * leave the cell as drawn so far. The price is read from the underlying's state, chosen by the
 * row's keep-alive preference.
 */
package jcolumn.quotedetails;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TableRow;
import jclient.TopView;
import jclient.record.KeepAlivePreferenceProvider;

import jcolumn.ColumnAware;
import jcolumn.ColumnSelectable;
import jcolumn.ColumnType;
import jcolumn.LastPriceColumn;
import jcolumn.PriceTextRenderer;
import jcolumn.TickerColumn;
import jcolumn.UnderlyingColumn2;

import jfix.ColumnFilter;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.TickDot;

import jutils.StringUtils;

import qmor.tickdot.TickDotData;
import qmor.tickdot.TickDotLocation;

import trader.common.tag.Tags;

public class UnderlyingLastPriceColumn extends TickerColumn implements UnderlyingColumn2, ColumnSelectable,
        ColumnAware {
    private transient TickDotData tickDotRenderer;

    @Override
    public boolean isVisibleByDefault() {
        return false;
    }

    @Override
    public final TableCellRenderer getRendererFor(CellContext context) {
        return PriceTextRenderer.getInstance();
    }

    @Override
    public void setHighlighted(boolean highlighted) {
    }

    public UnderlyingLastPriceColumn() {
        super(2052, 3, ColumnType.UNDERLYING);
        setAlignment(4);
        setIdentifier(Tags.PRICE_IDENTIFIER.getText());
        setHeaderText(Tags.PRICE_HEADER.getText());
    }

    @Override
    public IColumn.CellColoringRule getCellColoringRule(Object value) {
        // Rows with a keep-alive get the delayed variant of the frozen-background rule.
        return hasKeepAlive((TableRow) value) ? IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED
                : IColumn.CellColoringRule.FROZEN_BG_ALLOWED;
    }

    @Override
    public TickDot getCellStyle() {
        // The tick-dot style is created on first request and then reused.
        if (tickDotRenderer == null) {
            tickDotRenderer = new TickDotData(TickDotLocation.LEFT);
        }

        return tickDotRenderer;
    }

    @Override
    public void updateCell(KeepAlivePreferenceProvider item, Component renderer, Contract2 details,
            TopView topView) {
        if (!isSpecialRecord((TableRow) item)) {
            return;
        }

        if (Contract2.isIndexLike(details)) {
            return;
        }

        // Switching to the underlying means the price drawn is the underlying's, not the row
        // contract's.
        details = details.getUnderlying();

        if (Contract2.isEmptyContract(details)) {
            return;
        }

        LastPriceColumn.renderPriceCell(item, renderer, details, topView, layout);
    }

    @Override
    public void renderCell(CellContext context, Object val, Component comp, boolean selected, boolean paintFocus) {
        super.renderCell(context, val, comp, selected, paintFocus);

        // When the base rendering left no text, the tick dot is cancelled so none shows without a
        // price.
        if (StringUtils.isBlank(((PriceTextRenderer) comp).getText())) {
            ((PriceTextRenderer) comp).cancelTickDot();
        }

        TableRow row = (TableRow) val;

        Contract2 details = row.getDisplayContract();
        if (!isSpecialRecord(row)) {
            return;
        }

        if (Contract2.isIndexLike(details)) {
            return;
        }

        details = details.getUnderlying();
        if (Contract2.isEmptyContract(details)) {
            return;
        }

        // The underlying's rendering policy is resolved for the row's market data key and
        // keep-alive preference. It is applied after the base rendering, on top of its settings.
        details.getRenderingPolicy().resolve(row.getMarketDataKey(), getKeepAlivePreference(row)).applyTo(comp);
        isCompactSelected(row, comp);
    }

    @Override
    public final boolean isCustomRendered() {
        return true;
    }

    @Override
    public Object extractValue(TableRow row) {
        Contract2 details = row.getDisplayContract();

        if (!isSpecialRecord(row)) {
            return null;
        }

        if (Contract2.isIndexLike(details)) {
            return null;
        }

        details = details.getUnderlying();

        if (Contract2.isEmptyContract(details)) {
            return null;
        }

        InstrumentState src = details.getStateSource().getState(getKeepAlivePreference(row));

        TopView topView = row.getViewFor(details);

        // Returns null when the state has no entry for the row's view of the underlying.
        if (!src.hasView(topView)) {
            return null;
        }

        return src.getFor(topView).getValue();
    }

    @Override
    public boolean acceptsRecord(ColumnFilter type) {
        if (type == null) {
            return false;
        }

        // A null filter yields false. Otherwise a record is accepted only when the filter matches
        // underlyings.
        return type.matchesUnderlying() ? true : false;
    }

    @Override
    public String getToolTip(CellContext context, Object val, MouseEvent evt) {
        String text;

        text = getTextFor(context, val);

        // The base tooltip is used only when getTextFor returns null. An empty string is returned
        // as it is.
        return text != null ? text : super.getToolTip(context, val, evt);
    }


}
