/*
 * Shows the gap between ask and bid as right-aligned text for contracts whose settings support a
 * spread. The value is formatted by PriceCalculator with the midpoint's market rules and an
 * absolute change mode; an empty state, an unsupported contract or a missing ask or bid yields
 * null. Rendering applies the cell colours after the superclass, and tooltips put chart warning
 * text first.
 */
package jcolumn.graphic;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.record.ChangeMode;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;

import jcolumn.ChartWarningLabels;
import jcolumn.ColumnAware;
import jcolumn.ColumnSelectable;
import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.TickerColumn;

import talnozo.MarketRules;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import trader.common.PriceCalculator;
import trader.common.tag.Tags;

public class SpreadColumn extends TickerColumn
        implements OverlineHost, ChartWarningLabels, ColumnSelectable, ColumnAware {

    public SpreadColumn() {
        super(506, 1235, ColumnType.SPREAD);
        setAlignment(SwingConstants.RIGHT);
    }

    @Override public void initialize(ClientContext cc, Layout layout, int index) {
        super.initialize(cc, layout, 506);
        setHeaderText(Tags.SPREAD.text());
    }

    @Override public Object extractValue(OrderRow rec) {
        Contract2 contract = rec.contract();
        // An empty instrument state ends here, before the contract's settings are read.
        InstrumentState state = getDefaultOrder(rec);
        if (InstrumentState.isEmpty(state))
            return null;
        if (contract.settings().supportsSpread()) {
            TickSnapshot snapshot = state.snapshot(rec.topView());
            // Both sides must be present; with only one quote there is no spread.
            if (!snapshot.hasAskPrice() || !snapshot.hasBidPrice())
                return null;
            // The midpoint's market rules, not those of ask or bid, govern the formatting.
            MarketRules midpointRules = snapshot.marketRules(MarketDataUnit.MIDPOINT_PRICE);
            return PriceCalculator.formatSpread(midpointRules, contract,
                    ChangeMode.ABSOLUTE_DEFAULT_SIGN,
                    snapshot.askPrice(),
                    snapshot.bidPrice());
        }
        return null;
    }

    @Override public void renderValue(CellContext context, Object value, Component c, boolean isSelected, boolean hasFocus) {
        super.renderValue(context, value, c, isSelected, hasFocus);
        // applyCellColors gets the row object passed in, not the extracted spread text.
        applyCellColors(value, c);
    }

    @Override public IColumn.CellColoringRule getCellColoringRule(Object recordObject) {
        return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    @Override public OverlineDataType getOverlineDataType() {
        return OverlineDataType.MARKET_DATA;
    }

    // sets the tip tag before the header is built
    @Override public String getHeader(CellContext cc) {
        setTipTag(Tags.SPREAD_TIP);
        return super.getHeader(cc);
    }

    @Override public final boolean isCustomRendered() {
        return true;
    }

    @Override public String getToolTipText(CellContext context, Object recordObject, MouseEvent event) {
        // Chart warning text first, then the superclass tip, else null.
        String tip = getWarningToolTip(context, recordObject);
        if (tip != null) {
            return tip;
        }
        tip = super.getToolTipText(context, recordObject, event);
        if (tip != null) {
            return tip;
        }
        return null;
    }

}
