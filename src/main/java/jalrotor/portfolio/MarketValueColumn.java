/*
 * Shows a position's market value as a right-aligned price in a summable, comparable column.
 * Trade-at-settlement contracts get a flagged cell and a dedicated tooltip instead of a value.
 * Otherwise the cell and tooltip use the position's total net, while decoration reads the item's
 * market value for the position key in the portfolio view.
 */
package jalrotor.portfolio;

import feature.tradeatsettlement.TradeAtSettlementChecker;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import jcolumn.portfolio.PositionView;

import talrenex.calc.CalcResult;

import jfix.ColumnFilter;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

class MarketValueColumn extends PortfolioTableColumn
	implements jalrotor.Comparable
{
	@Override public boolean isSummable()
	{
		return true;
	}

	
	MarketValueColumn()
	{
		super( "Market_Value",
			   "P_Market_Value_Tip",
			   4,
			   20);
	}


	@Override protected void prepareCell( CellContext ctx, Object value, Component renderer,
										  boolean selected, boolean focus)
	{
        PortfolioPosition position = toRow( value);
		if (  TradeAtSettlementChecker.isActive(position.getContract()))
		{
			// The flag shows "?" for an incomplete position and stays empty otherwise.
			boolean  alert = position.getPosition().isIncomplete();
			renderFlagged( SwingConstants.CENTER, (alert ? "?" : ""), renderer, false);
			return;
		}
		
		// Rows whose record is the EXCLUDED marker are left unrendered.
		if( position.getRecord() != ColumnFilter.EXCLUDED) {
			final double       netValue    = position.getTotalNet();
			final String valueStr			= position.getSymbol();
			
			renderPrice( SwingConstants.RIGHT, netValue, valueStr, renderer	);
		}
	}

	
	@Override protected void decorateCell( CellContext ctx, Object value, Component renderer,
										   boolean selected, boolean focus)
	{
        PortfolioPosition position = toRow(value);
        // SLB positions receive no decoration.
        if ( position.isSlbPosition())
        {
            return;
        }
        
		final CalcResult    result   = position.getItem().getMarketValue( position.getPositionKey(), PositionView.PORTFOLIO);
		// A missing result passes Double.MAX_VALUE to renderPrice in place of a value.
		final double        marketValue    = result != null ? result.getValue(): Double.MAX_VALUE; 
		final String valueStr	     = position.getSymbol();
		renderPrice( SwingConstants.RIGHT, marketValue, valueStr, renderer	);
	}

	
	@Override public String getPlainTooltip( CellContext ctx, Object value, MouseEvent event)
	{
        PortfolioPosition position = toRow(value);
		if (  TradeAtSettlementChecker.isActive(position.getContract()))
		{
			return Tags.TRADE_AT_SETTLEMENT_TIP.format( new String[]
								{
									getHeaderText()
								});
		}
		// Outside trade-at-settlement, the tooltip formats total net, the same figure prepareCell
		// shows.
		return super.getTooltip( position.getTotalNet(), position.getSymbol());
	}
}
