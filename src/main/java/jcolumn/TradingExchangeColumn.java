/*
 * Shows the exchange of the row's market contract as left-aligned text, and lists the column under
 * the trading exchange selector category. Resizing, help text and the default tag are all answered
 * by the inherited sharedHelper. Delayed data raises no notification.
 */
package jcolumn;

import feature.selector.SelectorCategories;
import feature.selector.SelectorCategory;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TableRow;

import jtable.basic.IColumn;
import jtable.basic.IColumn.CellDelayDataNotifyRule;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

class TradingExchangeColumn extends TickerColumn implements ColumnSelectable {

    @Override
    public boolean isResizable() {
        return sharedHelper.isResizable();
    }
    
    @Override
    public String getHelpText() {
	    return sharedHelper.getHelpText();
	}
    
    @Override
    public Tag getDefaultTag() {
        return sharedHelper.getDefaultTag();
    }

    @Override
    public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object row) {
        return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

    TradingExchangeColumn() {
        super(567, 4000, ColumnSpec.EXCHANGE);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int columnKey) {
        // Always registers key 567. The header, identifier and alignment are written directly into
        // the fields after super.initialize, so these values are the ones that remain.
        super.initialize(context, layout, 567);
        headerText = Tags.TRADING_EXCHANGE.getText();
        identifier = Tags.TRADING_EXCHANGE_TOOLTIP.getText();
        m_alignment = SwingConstants.LEFT;
    }
    
    @Override
    public final Object extractValue(TableRow row) {
        Contract2 contract = row.getMarketContract();
        boolean isDebugMode = Column.isDebugMode();
    	// Outside debug mode, a row without a market contract shows nothing. Otherwise the cell
    	// shows the contract's exchange as it is returned.
    	if (!isDebugMode && Contract2.isNull(contract)) {
            return null;
        }
        return contract.getExchange();
    }

    @Override
    public SelectorCategory getSelectorKind() {
        return SelectorCategories.TRADING_EXCHANGE;
    }
}
